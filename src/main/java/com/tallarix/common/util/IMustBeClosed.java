package com.tallarix.common.util;

/**
 * Holds something (a timer, a listener) that its owner must release by closing it.
 */
public interface IMustBeClosed
{
    void close();
}

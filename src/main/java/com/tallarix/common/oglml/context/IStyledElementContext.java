package com.tallarix.common.oglml.context;

/**
 * The context a styled element is built in.
 */
public interface IStyledElementContext
{
    ControlFormatter getControlFormatter();
}

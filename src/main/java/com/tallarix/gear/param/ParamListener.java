package com.tallarix.gear.param;

/**
 * Told each time a value of a parameter is set.
 */
public interface ParamListener
{
    void paramChanged(Param<?> param);
}

package com.tallarix.gear.dashlight;

/**
 * A view can't be made for a parameter.
 */
public class ParamViewException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ParamViewException(String message)
    {
        super(message);
    }
}

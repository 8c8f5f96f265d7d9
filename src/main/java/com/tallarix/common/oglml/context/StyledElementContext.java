package com.tallarix.common.oglml.context;

/**
 * The plain context: the standard control formatter.
 */
public class StyledElementContext implements IStyledElementContext
{
    private final ControlFormatter formatter = new ControlFormatter();

    @Override
    public ControlFormatter getControlFormatter()
    {
        return formatter;
    }
}

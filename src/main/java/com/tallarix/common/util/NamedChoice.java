package com.tallarix.common.util;

/**
 * A value with the name it is shown under.
 */
public class NamedChoice
{
    private final int value;
    private final String name;

    public NamedChoice(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public int getValue()
    {
        return value;
    }

    public String getName()
    {
        return name;
    }
}

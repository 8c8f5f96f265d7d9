package com.tallarix.gear.param;

/**
 * Identifies a parameter within its device, such as "0x0102".
 */
public record ObjectID(String id)
{
    @Override
    public String toString()
    {
        return id;
    }
}

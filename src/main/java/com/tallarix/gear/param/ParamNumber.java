package com.tallarix.gear.param;

/**
 * A number parameter, shown and rounded with a fixed number of decimals.
 */
public class ParamNumber extends Param<Number>
{
    private final int precision;

    public ParamNumber(ObjectID oid, String name, int type, int access, int widgetHint, Constraint constraint, int precision, Number... values)
    {
        super(oid, name, type, access, widgetHint, constraint, values);
        this.precision = precision;
    }

    /**
     * The number of decimals.
     */
    public int getPrecisionFieldValue()
    {
        return precision;
    }
}

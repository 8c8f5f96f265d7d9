package com.tallarix.gear.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds and formats numbers to a fixed number of decimals, halves rounding up.
 */
public class FixedFormat
{
    private final int decimals;

    public FixedFormat(int decimals)
    {
        this.decimals = decimals;
    }

    public Double roundToPrecision(Double value)
    {
        return round(value).doubleValue();
    }

    /**
     * The value with exactly the fixed number of decimals, such as "2.50" for 2.5 with 2.
     */
    public String format(Double value)
    {
        return round(value).toPlainString();
    }

    private BigDecimal round(Double value)
    {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP);
    }
}

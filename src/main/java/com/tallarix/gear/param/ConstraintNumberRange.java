/*
 * Stores five numbers for a range constraint: the real minimum and maximum, the minimum and
 * maximum as displayed, and the step. The constructor takes them unchecked, and the getters return
 * them unchanged.
 */
package com.tallarix.gear.param;

/**
 * A number range: the real bounds, the bounds as displayed, and the step.
 */
public class ConstraintNumberRange implements Constraint
{
    private final Number minval;
    private final Number maxval;
    private final Number minDisplay;
    private final Number maxDisplay;
    private final Number stepSize;

    /**
     * Argument order is the real bounds, then the display bounds, then the step. Each is a Number,
     * so integer and decimal ranges share this type.
     */
    public ConstraintNumberRange(Number minval, Number maxval, Number minDisplay, Number maxDisplay, Number stepSize)
    {
        this.minval = minval;
        this.maxval = maxval;
        this.minDisplay = minDisplay;
        this.maxDisplay = maxDisplay;
        this.stepSize = stepSize;
    }

    public Number getMinval()
    {
        return minval;
    }

    public Number getMaxval()
    {
        return maxval;
    }

    public Number getMinDisplay()
    {
        return minDisplay;
    }

    public Number getMaxDisplay()
    {
        return maxDisplay;
    }

    public Number getStepSize()
    {
        return stepSize;
    }
}

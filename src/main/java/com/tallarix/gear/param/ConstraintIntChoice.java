/*
 * Integer choices with display names; Param.getValueAsString shows the name of the first choice
 * whose value equals the parameter's value.
 */
package com.tallarix.gear.param;

import com.tallarix.common.util.NamedChoice;

/**
 * A set of named integer choices.
 */
public class ConstraintIntChoice implements Constraint
{
    private final NamedChoice[] choices;

    public ConstraintIntChoice(NamedChoice... choices)
    {
        this.choices = choices;
    }

    public NamedChoice[] getChoices()
    {
        return choices;
    }
}

package com.tallarix.gear.param;

/**
 * What values a parameter may take: a number range or a set of choices.
 */
public interface Constraint
{
}

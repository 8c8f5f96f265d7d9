package com.tallarix.gear.dashlight.contexts;

/**
 * What holds and manages parameter views: an editor.
 */
public interface IParamViewManager
{
}

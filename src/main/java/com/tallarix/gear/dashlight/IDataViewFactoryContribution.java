package com.tallarix.gear.dashlight;

import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.gear.dashlight.contexts.IParamViewManager;
import com.tallarix.gear.param.Constraint;
import com.tallarix.gear.param.IParamSource;
import com.tallarix.gear.param.ObjectID;

import java.util.Map;

/**
 * Contributed to the data view factory (extension point
 * com.tallarix.gear.rice.debug.advanced.dataViewFactories): makes views for the parameters it
 * can show.
 */
public interface IDataViewFactoryContribution
{
    /**
     * A view of the parameter, or null when this contribution makes none for it.
     */
    DataView getDataView(IStyledElementContext context, IParamViewManager dvManager, IParamSource source, ObjectID oid, int index, int orientation, int hintOverride, Constraint constraintOverride, Map<String, String> configOverrides) throws ParamViewException;
}

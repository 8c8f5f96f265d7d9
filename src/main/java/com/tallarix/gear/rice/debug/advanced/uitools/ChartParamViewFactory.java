/*
 * Supplies chart views to the data view framework. getDataView resolves the parameter from its
 * source and builds a ChartParamView only for number parameters. For anything else it returns
 * null, so no chart is offered.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.gear.dashlight.DataView;
import com.tallarix.gear.dashlight.IDataViewFactoryContribution;
import com.tallarix.gear.dashlight.ParamViewException;
import com.tallarix.gear.dashlight.contexts.IParamViewManager;
import com.tallarix.gear.param.Constraint;
import com.tallarix.gear.param.IParamSource;
import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.param.Param;
import com.tallarix.gear.param.ParamNumber;

import java.util.Map;

public class ChartParamViewFactory implements IDataViewFactoryContribution
{
    
    @Override
    public DataView getDataView(IStyledElementContext context, IParamViewManager dvManager, IParamSource source, ObjectID oid, int index, int orientation, int hintOverride, Constraint constraintOverride, Map<String, String> configOverrides) throws ParamViewException
    {
        Param<?> param = source.getParam(context, oid);
        if (param != null && (param instanceof ParamNumber)) {
            return new ChartParamView(context, dvManager, param, index, constraintOverride, configOverrides);
        }
        // Returning null rather than throwing is how a missing or non-number parameter is declined
        // here.
        return null;
    }
    
}

package com.tallarix.gear.dashlight;

import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.gear.dashlight.contexts.IParamViewManager;
import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.param.Param;
import com.tallarix.gear.param.ParamListener;

import java.util.Map;

/**
 * A view of one value of a parameter, labelled with the parameter's name. It listens to the
 * parameter and shows each change through displayParamValue until it is closed.
 */
public abstract class ParamView extends DataView implements ParamListener
{
    private final Param<?> param;
    private final int index;

    public ParamView(IStyledElementContext context, IParamViewManager manager, Param<?> param, int index, Map<String, String> configOverrides)
    {
        super(param.getName());
        this.param = param;
        this.index = index;
        param.addParamListener(this);
    }

    public Param<?> getParam()
    {
        return param;
    }

    public ObjectID getParamOid()
    {
        return param.getOid();
    }

    public int getIndex()
    {
        return index;
    }

    @Override
    public void paramChanged(Param<?> p)
    {
        displayParamValue(p);
    }

    /**
     * Stops listening to the parameter.
     */
    public void close()
    {
        param.removeParamListener(this);
    }

    /**
     * Shows the parameter's current value.
     */
    protected abstract void displayParamValue(Param<?> p);
}

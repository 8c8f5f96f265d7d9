package com.tallarix.gear.param;

import com.tallarix.common.oglml.context.IStyledElementContext;

/**
 * Where parameters come from: a device.
 */
public interface IParamSource
{
    /**
     * The parameter with this OID, or null when the source has none.
     */
    Param<?> getParam(IStyledElementContext context, ObjectID oid);
}

/*
 * STAND-IN: a device, which the program normally reaches over its connection. It holds a handful
 * of parameters that cover what the Parameter Inspector shows, and stores the values set on them.
 */
package com.tallarix.stubs;

import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.common.util.NamedChoice;
import com.tallarix.gear.param.ConstraintIntChoice;
import com.tallarix.gear.param.ConstraintNumberRange;
import com.tallarix.gear.param.IParamSource;
import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.param.Param;
import com.tallarix.gear.param.ParamNumber;

import java.util.LinkedHashMap;
import java.util.Map;

public class StandInDevice implements IParamSource
{
    public static final ObjectID TEMPERATURE = new ObjectID("0x0101");
    public static final ObjectID FRAME_COUNT = new ObjectID("0x0102");
    public static final ObjectID INPUT = new ObjectID("0x0103");
    public static final ObjectID FORMAT = new ObjectID("0x0104");
    public static final ObjectID NAME = new ObjectID("0x0105");
    public static final ObjectID GAINS = new ObjectID("0x0106");

    private final Map<ObjectID, Param<?>> params = new LinkedHashMap<ObjectID, Param<?>>();

    public StandInDevice()
    {
        ParamNumber temperature = new ParamNumber(TEMPERATURE, "Temperature", 6, 3, 0x0100, new ConstraintNumberRange(-20.0, 80.0, -4.0, 176.0, 0.5), 1, 21.5);
        temperature.setConfigProperty("w.time", "30");
        temperature.setConfigProperty("w.plotfg", "#D02020");
        temperature.setConfigProperty("w.plotbg", "#FFFFF0");
        temperature.setConfigProperty("w.grid", "gray");
        temperature.setConfigProperty("w.hidelegend", "true");
        temperature.setConfigProperty("w.autoadvance", "true");
        add(temperature);
        add(new ParamNumber(FRAME_COUNT, "Frame Count", 4, 1, 0, null, 0, 1200));
        add(new ParamNumber(INPUT, "Input", 2, 3, 1, new ConstraintIntChoice(new NamedChoice(0, "SDI 1"), new NamedChoice(1, "SDI 2"), new NamedChoice(2, "HDMI")), 0, 1));
        add(new ParamNumber(FORMAT, "Video Format", 4, 3, 1, new ConstraintIntChoice(new NamedChoice(0, "1080i50"), new NamedChoice(1, "1080i59.94"),
            new NamedChoice(2, "1080p25"), new NamedChoice(3, "1080p29.97"), new NamedChoice(4, "1080p50"), new NamedChoice(5, "1080p59.94"),
            new NamedChoice(6, "720p50"), new NamedChoice(7, "720p59.94")), 0, 4));
        add(new Param<String>(NAME, "Device Name", 7, 3, 2, null, "Stand-in device for the Parameter Inspector, rack 1 slot 4"));
        add(new ParamNumber(GAINS, "Gains", 14, 3, 0, null, 0, 10, 20, 30));
    }

    private void add(Param<?> param)
    {
        params.put(param.getOid(), param);
    }

    public ObjectID[] getOids()
    {
        return params.keySet().toArray(new ObjectID[0]);
    }

    @Override
    public Param<?> getParam(IStyledElementContext context, ObjectID oid)
    {
        return params.get(oid);
    }
}

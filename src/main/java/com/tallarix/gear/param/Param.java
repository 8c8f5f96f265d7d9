package com.tallarix.gear.param;

import com.tallarix.common.util.NamedChoice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A device parameter: its identity, type code, access, widget hint and constraint, its config
 * properties, and one value per index. Setting a value tells the parameter's listeners.
 */
public class Param<T>
{
    private final ObjectID oid;
    private final String name;
    private final int type;
    private final int access;
    private final int widgetHint;
    private final Constraint constraint;
    private final Map<String, String> config = new HashMap<String, String>();
    private final T[] values;
    private final List<ParamListener> listeners = new CopyOnWriteArrayList<ParamListener>();

    @SafeVarargs
    public Param(ObjectID oid, String name, int type, int access, int widgetHint, Constraint constraint, T... values)
    {
        this.oid = oid;
        this.name = name;
        this.type = type;
        this.access = access;
        this.widgetHint = widgetHint;
        this.constraint = constraint;
        this.values = values;
    }

    public ObjectID getOid()
    {
        return oid;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    public int getAccess()
    {
        return access;
    }

    public int getWidgetHint()
    {
        return widgetHint;
    }

    public Constraint getConstraint()
    {
        return constraint;
    }

    public String getConfigProperty(String key)
    {
        return config.get(key);
    }

    public void setConfigProperty(String key, String value)
    {
        config.put(key, value);
    }

    public T getValue(int index)
    {
        return values[index];
    }

    /**
     * The value as text. A choice parameter gives the name of the choice its value selects.
     */
    public String getValueAsString(int index)
    {
        T value = getValue(index);
        if (constraint instanceof ConstraintIntChoice && value instanceof Number)
        {
            for (NamedChoice choice : ((ConstraintIntChoice) constraint).getChoices())
            {
                if (choice.getValue() == ((Number) value).intValue())
                {
                    return choice.getName();
                }
            }
        }
        return String.valueOf(value);
    }

    /**
     * Stores the value at this index and tells every listener, on the calling thread.
     */
    public void setValue(int index, T value)
    {
        values[index] = value;
        for (ParamListener listener : listeners)
        {
            listener.paramChanged(this);
        }
    }

    public void addParamListener(ParamListener listener)
    {
        listeners.add(listener);
    }

    public void removeParamListener(ParamListener listener)
    {
        listeners.remove(listener);
    }
}

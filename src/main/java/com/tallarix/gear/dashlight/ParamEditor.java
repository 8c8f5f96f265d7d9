package com.tallarix.gear.dashlight;

import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.gear.dashlight.contexts.IParamViewManager;
import com.tallarix.gear.param.Param;
import com.tallarix.gear.param.ParamNumber;
import com.tallarix.gear.uitools.EntryField;
import com.tallarix.gear.uitools.EntryFieldText;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Shows a parameter's value in a text entry field. Text typed there and committed with Enter is
 * set on the parameter.
 */
public class ParamEditor extends ParamView
{
    private final EntryFieldText entryField = new EntryFieldText();

    public ParamEditor(IStyledElementContext context, IParamViewManager manager, Param<?> param, int index, Map<String, String> configOverrides)
    {
        super(context, manager, param, index, configOverrides);
        entryField.setEditable(true);
        displayParamValue(param);
        ((JTextField) entryField.getEditingControl()).addActionListener(e -> commit(entryField.getSetting()));
    }

    public EntryField<?> getEntryField()
    {
        return entryField;
    }

    public JComponent getControl()
    {
        return entryField.getControl();
    }

    protected void displayParamValue(Param<?> p)
    {
        entryField.setValue(p.getValueAsString(getIndex()));
    }

    /**
     * A number parameter takes the text as a number, whole when it has no decimals; any other
     * parameter takes the text. Text that is no number puts the current value back.
     */
    @SuppressWarnings("unchecked")
    protected void commit(String text)
    {
        Param<?> p = getParam();
        try
        {
            if (p instanceof ParamNumber)
            {
                double value = Double.parseDouble(text.trim());
                ((ParamNumber) p).setValue(getIndex(), ((ParamNumber) p).getPrecisionFieldValue() == 0 ? (Number) (int) Math.round(value) : (Number) value);
            }
            else
            {
                ((Param<String>) p).setValue(getIndex(), text);
            }
        }
        catch (NumberFormatException e)
        {
            displayParamValue(p);
        }
    }
}

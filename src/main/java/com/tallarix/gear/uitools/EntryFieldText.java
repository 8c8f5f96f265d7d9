/*
 * A text-field EntryField. updateControls copies the stored value and the editable flag into one
 * 12-column JTextField, which is both the display and the editing control. getSetting reads the
 * field's live text, which can differ from getValue until something stores the new text.
 */
package com.tallarix.gear.uitools;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Shows a value as text in a text field.
 */
public class EntryFieldText extends EntryField<String>
{
    private final JTextField field = new JTextField(12);

    public void updateControls()
    {
        field.setText(getValue());
        field.setEditable(isEditable());
    }

    public String getSetting()
    {
        return field.getText();
    }

    public JComponent getControl()
    {
        return field;
    }

    public JComponent getEditingControl()
    {
        return field;
    }
}

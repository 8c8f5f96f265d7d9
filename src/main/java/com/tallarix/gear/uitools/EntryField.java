package com.tallarix.gear.uitools;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A field that shows one value in Swing controls.
 */
public abstract class EntryField<T>
{
    private T value;
    private boolean editable;

    public T getValue()
    {
        return value;
    }

    /**
     * Stores the value as adjustValue gives it back, then updates the controls on the Swing
     * thread.
     */
    public void setValue(T newValue)
    {
        value = adjustValue(newValue);
        callUpdateControls();
    }

    /**
     * Returns the value to store for the one given: the same value unless a subclass adjusts it.
     */
    protected T adjustValue(T newValue)
    {
        return newValue;
    }

    /**
     * Runs updateControls now when on the Swing thread, else queues it there.
     */
    public void callUpdateControls()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            updateControls();
        }
        else
        {
            SwingUtilities.invokeLater(this::updateControls);
        }
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    /**
     * Shows the current value in the controls.
     */
    public abstract void updateControls();

    /**
     * The value as the controls show it.
     */
    public abstract String getSetting();

    public abstract JComponent getControl();

    /**
     * The control the user edits in, or null.
     */
    public abstract JComponent getEditingControl();
}

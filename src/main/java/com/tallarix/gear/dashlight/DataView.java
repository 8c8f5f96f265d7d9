package com.tallarix.gear.dashlight;

import javax.swing.JComponent;

/**
 * A view of data in a panel: a label and a control.
 */
public abstract class DataView
{
    private final DataViewLabel label;

    protected DataView(String labelText)
    {
        label = new DataViewLabel(labelText);
    }

    /**
     * The label shown beside the control.
     */
    public DataViewLabel getLabelText()
    {
        return label;
    }

    public abstract JComponent getControl();

    /**
     * Releases what the view holds; it shows nothing new afterwards.
     */
    public abstract void close();
}

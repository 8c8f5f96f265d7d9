/*
 * A JLabel that serves as a data view's label; getLabelText returns the label's current text.
 */
package com.tallarix.gear.dashlight;

import javax.swing.JLabel;

/**
 * The label of a data view.
 */
public class DataViewLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    public DataViewLabel(String text)
    {
        super(text);
    }

    public String getLabelText()
    {
        return getText();
    }
}

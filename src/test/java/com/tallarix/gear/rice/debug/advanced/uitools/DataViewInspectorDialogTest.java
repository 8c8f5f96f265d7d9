/*
 * Feeds ParamEditors for StandInDevice parameters into a single DataViewInspectorDialog and reads
 * back the texts of its labels and text fields in layout order. A value is located as the text
 * that follows its caption, at the caption's index plus one. The static texts and find helpers are
 * also used by ChartParamViewTest and ParamInspectorViewTest. Because init is called several times
 * on the same dialog, the tests also show that each init replaces what the previous one laid out.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import static org.junit.Assert.*;

import com.tallarix.common.oglml.context.StyledElementContext;
import com.tallarix.gear.dashlight.ParamEditor;
import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.param.ParamNumber;
import com.tallarix.stubs.StandInDevice;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.junit.Test;

/**
 * The details of a parameter as the inspector shows them.
 */
public class DataViewInspectorDialogTest
{
    private final StandInDevice device = new StandInDevice();
    /**
     * One dialog serves every init in a test, so checks after a second init show that the earlier
     * contents are gone.
     */
    private final DataViewInspectorDialog dialog = new DataViewInspectorDialog();

    /** The texts of the labels and text fields in the container, in order. */
    public static List<String> texts(Container container)
    {
        // Walks the tree depth first in component order, so each caption comes just before its
        // value. JLabels and JTextFields are taken as leaves even though they are Containers, and
        // a null text is added as null.
        List<String> texts = new ArrayList<String>();
        for (Component c : container.getComponents())
        {
            if (c instanceof JLabel)
                texts.add(((JLabel) c).getText());
            else if (c instanceof JTextField)
                texts.add(((JTextField) c).getText());
            else if (c instanceof Container)
                texts.addAll(texts((Container) c));
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(Container container, Class<T> type)
    {
        for (Component c : container.getComponents())
        {
            // A child is tested before its descendants, giving a pre-order search in which the
            // first match wins. The container itself is never tested, and null is returned when
            // nothing matches. The cast follows the isInstance check.
            T found = type.isInstance(c) ? (T) c : c instanceof Container ? find((Container) c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private List<String> inspect(ObjectID oid)
    {
        // getParam gets a null context, and the editor gets index 0.
        dialog.init(new ParamEditor(new StyledElementContext(), null, device.getParam(null, oid), 0, null));
        return texts(dialog);
    }

    @Test
    public void choicesShowTheirNumericValueAndRowsOrATable()
    {
        List<String> texts = inspect(StandInDevice.INPUT);
        // INPUT holds 1, so the choice name "SDI 2" follows the value caption directly, and the
        // raw number is shown under its own caption.
        assertEquals(texts.indexOf("Value: ") + 1, texts.indexOf("SDI 2"));
        assertEquals("1", texts.get(texts.indexOf("Numeric Value: ") + 1));
        // The type is shown as a name followed by the code the parameter was built with: 2 gives
        // "Int 16 (2)", 7 gives "String (7)", 6 gives "Float 32 (6)".
        assertEquals("Int 16 (2)", texts.get(texts.indexOf("Type: ") + 1));
        assertEquals("com.tallarix.gear.uitools.EntryFieldText", texts.get(texts.indexOf("Entry Field: ") + 1));
        // INPUT's three choices are listed as "index: " label rows, with no table and no chart.
        assertEquals("HDMI", texts.get(texts.indexOf("2: ") + 1));
        assertNull(find(dialog, JTable.class));
        assertNull(find(dialog, ChartPanel.class));

        texts = inspect(StandInDevice.FORMAT);
        // FORMAT's eight choices appear as an eight-row JTable instead of label rows; row 7,
        // column 1 holds the last choice's name.
        assertEquals(8, find(dialog, JTable.class).getRowCount());
        assertEquals("720p59.94", find(dialog, JTable.class).getValueAt(7, 1));
        assertFalse(texts.contains("7: "));
    }

    @Test
    public void longValuesAndUnnamedTypes()
    {
        List<String> texts = inspect(StandInDevice.NAME);
        assertEquals("String (7)", texts.get(texts.indexOf("Type: ") + 1));
        // The string value is shown in a read-only text field, the first JTextField found.
        JTextField value = find(dialog, JTextField.class);
        assertEquals(device.getParam(null, StandInDevice.NAME).getValue(0), value.getText());
        assertFalse(value.isEditable());

        dialog.init(new ParamEditor(new StyledElementContext(), null, new ParamNumber(new ObjectID("9"), "Odd", 99, 1, 0, null, 0, 1), 0, null));
        // Type code 99 has no name, so only the bare code is shown.
        assertEquals("99", texts(dialog).get(texts(dialog).indexOf("Type: ") + 1));
        dialog.init(new ParamEditor(new StyledElementContext(), null, new ParamNumber(new ObjectID("9"), "Unset", 6, 1, 0, null, 1, (Number) null), 0, null));
        // A number whose value is null still gets a chart.
        assertNotNull(find(dialog, ChartPanel.class));
    }

    @Test
    public void numberShowsRangeAndLiveChartWithTimeWindow() throws Exception
    {
        List<String> texts = inspect(StandInDevice.TEMPERATURE);
        assertEquals("Float 32 (6)", texts.get(texts.indexOf("Type: ") + 1));
        // The values come from the constraint (-20.0, 80.0, -4.0, 176.0, 0.5): the real minimum is
        // the first, the display maximum the fourth and the step the last.
        assertEquals("-20.0", texts.get(texts.indexOf("min (real): ") + 1));
        assertEquals("176.0", texts.get(texts.indexOf("max (display): ") + 1));
        assertEquals("0.5", texts.get(texts.indexOf("step: ") + 1));
        JFreeChart chart = find(dialog, ChartPanel.class).getChart();
        // The inspector's chart opens at 60000 ms, even though TEMPERATURE's own w.time is 30
        // seconds.
        assertEquals(60000, chart.getXYPlot().getDomainAxis().getFixedAutoRange(), 0);

        JSpinner time = find(dialog, JSpinner.class);
        // The spinner counts seconds: 20 becomes 20000 ms.
        time.setValue(20);
        assertEquals(20000, chart.getXYPlot().getDomainAxis().getFixedAutoRange(), 0);
        // A negative entry is clamped to 0, which also gives a zero-width window.
        time.setValue(-5);
        assertEquals(0, ((Number) time.getValue()).intValue());
        assertEquals(0, chart.getXYPlot().getDomainAxis().getFixedAutoRange(), 0);

        ((ParamNumber) device.getParam(null, StandInDevice.TEMPERATURE)).setValue(0, 95.0);
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(95, chart.getXYPlot().getRangeAxis().getUpperBound(), 0);

        // With no editor the dialog falls back to a waiting placeholder in its first label.
        dialog.init(null);
        assertTrue(texts(dialog).get(0).contains("Waiting for parameter..."));
    }
}

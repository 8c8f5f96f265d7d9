package com.tallarix.gear.dashlight;

import static org.junit.Assert.*;

import com.tallarix.common.oglml.context.StyledElementContext;
import com.tallarix.gear.param.Param;
import com.tallarix.stubs.StandInDevice;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A value typed into a device editor's field and committed with Enter reaches the parameter.
 */
public class ParamEditorTest
{
    private final StandInDevice device = new StandInDevice();

    private ParamEditor type(Param<?> param, String text) throws Exception
    {
        // A null manager is acceptable because ParamView only accepts the manager and never uses
        // it.
        ParamEditor editor = new ParamEditor(new StyledElementContext(), null, param, 0, null);
        JTextField field = (JTextField) editor.getControl();
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            // postActionEvent fires the listener that ParamEditor added, just as Enter would, so
            // commit runs before invokeAndWait returns.
            field.postActionEvent();
        });
        return editor;
    }

    @Test
    public void enterSetsNumbersTextAndChoicesAndRevertsBadNumbers() throws Exception
    {
        Param<?> count = device.getParam(null, StandInDevice.FRAME_COUNT);
        // The text is trimmed to 41.6, and Math.round makes it the whole number 42, which is
        // stored as an Integer.
        type(count, " 41.6 ");
        assertEquals(42, count.getValue(0));
        Param<?> temperature = device.getParam(null, StandInDevice.TEMPERATURE);
        type(temperature, "33.25");
        // Expected unrounded, as the Double 33.25.
        assertEquals(33.25, temperature.getValue(0));
        Param<?> name = device.getParam(null, StandInDevice.NAME);
        type(name, "Rack 2");
        assertEquals("Rack 2", name.getValue(0));

        Param<?> input = device.getParam(null, StandInDevice.INPUT);
        ParamEditor editor = type(input, "2");
        // Setting 2 notifies the editor, which shows the name of the choice whose value is 2.
        assertEquals("HDMI", ((JTextField) editor.getControl()).getText());
        // "loud" fails to parse, so the value stays 2 and the field shows the choice name again.
        editor = type(input, "loud");
        assertEquals(2, input.getValue(0));
        assertEquals("HDMI", ((JTextField) editor.getControl()).getText());
    }
}

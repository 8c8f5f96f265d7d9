/*
 * Hosts ParamInspectorView in an SWT Shell, waits for its embedded Swing DataViewInspectorDialog,
 * hands it a ParamEditor from a thread that belongs to neither UI, and presses Clear. SWT and
 * Swing each have their own event thread, so await pumps both until a condition holds or ten
 * seconds pass. The inspector is located through the static find and texts helpers of
 * DataViewInspectorDialogTest.
 */
package com.tallarix.gear.rice.debug.advanced.views;

import static org.junit.Assert.*;

import com.tallarix.common.oglml.context.StyledElementContext;
import com.tallarix.gear.dashlight.ParamEditor;
import com.tallarix.gear.rice.debug.advanced.uitools.DataViewInspectorDialog;
import com.tallarix.stubs.StandInDevice;

import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import static com.tallarix.gear.rice.debug.advanced.uitools.DataViewInspectorDialogTest.texts;
import static com.tallarix.gear.rice.debug.advanced.uitools.DataViewInspectorDialogTest.find;

/**
 * The view's embedded inspector, its placeholder, setDataView from another thread, Clear.
 */
public class ParamInspectorViewTest
{
    private static void await(Display display, Callable<Boolean> done) throws Exception
    {
        // The deadline is 10000 ms after the call.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end)
        {
            // readAndDispatch returns false when no SWT event is pending; sleeping 10 ms then
            // avoids a busy spin, and the empty invokeAndWait drains the Swing queue on every
            // pass.
            if (!display.readAndDispatch())
                Thread.sleep(10);
            SwingUtilities.invokeAndWait(() -> {});
        }
        // After a timeout this fails with a plain assertion rather than hanging.
        assertTrue(done.call());
    }

    private static DataViewInspectorDialog inspector()
    {
        // The dialog sits inside an AWT Frame, so every displayable frame is searched and the
        // first match is returned.
        for (Frame frame : Frame.getFrames())
            if (frame.isDisplayable() && find(frame, DataViewInspectorDialog.class) != null)
                return find(frame, DataViewInspectorDialog.class);
        return null;
    }

    @Test
    public void showsThePlaceholderThenAParameterThenClears() throws Exception
    {
        assertNotNull(ParamInspectorView.class.getResourceAsStream("/icons/og-inspector-16-light.png"));
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try
        {
            ParamInspectorView view = new ParamInspectorView();
            view.createPartControl(shell);
            shell.setSize(400, 600);
            shell.open();
            // The embedded inspector appears only after both event loops have run, hence the wait.
            await(display, () -> inspector() != null);
            DataViewInspectorDialog inspector = inspector();
            assertTrue(texts(inspector).get(0).contains("Waiting for parameter..."));

            StandInDevice device = new StandInDevice();
            // join only ensures the call has returned; the later await lets the update reach the
            // inspector through the UI threads.
            Thread other = new Thread(() -> view.setDataView(new ParamEditor(new StyledElementContext(), null, device.getParam(null, StandInDevice.INPUT), 0, null)));
            other.start();
            other.join();
            await(display, () -> texts(inspector).contains("Input"));
            // Clear is the first JButton under the inspector's parent.
            JButton clear = find(inspector.getParent(), JButton.class);
            assertEquals("Clear", clear.getText());
            SwingUtilities.invokeAndWait(clear::doClick);
            assertTrue(texts(inspector).get(0).contains("Waiting for parameter..."));
        }
        finally
        {
            // Disposing in finally closes the shell even when an assertion fails.
            shell.dispose();
        }
    }
}

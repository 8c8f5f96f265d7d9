/*
 * Lays out a frame's root pane by hand, with a ParamEditor control marked by the "DataView" client
 * property, an inert button and a horizontally scrollable panel. It then runs
 * ParamInspectionHandler's drag mode, which puts a ParamInspectorGlass over the root pane. The
 * tests send synthetic mouse events straight to that glass and check the handler's toggle, the
 * dimming and outline painting, that only scroll bars receive input underneath, the lookup of the
 * view component, and the details dialog opened by a double click. Each test builds a new frame
 * and disposes of it afterwards.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import static org.junit.Assert.*;

import com.tallarix.common.oglml.context.StyledElementContext;
import com.tallarix.gear.dashlight.ParamEditor;
import com.tallarix.gear.param.ParamNumber;
import com.tallarix.gear.param.ParamListener;
import com.tallarix.gear.rice.debug.advanced.cmds.ParamInspectionHandler;
import com.tallarix.stubs.StandInDevice;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The handler's toggle, and the glass over a device editor's root pane.
 */
public class ParamInspectorGlassTest
{
    private final StandInDevice device = new StandInDevice();
    private final JFrame frame = new JFrame();
    private final JRootPane root = frame.getRootPane();
    private final JButton button = new JButton("inert");
    private JScrollPane scroll;
    private ParamEditor editor;
    private ParamInspectorGlass glass;

    @Before
    public void setUp()
    {
        editor = new ParamEditor(new StyledElementContext(), null, device.getParam(null, StandInDevice.TEMPERATURE), 0, null);
        JComponent control = editor.getControl();
        // The glass picks out a data view by this client property, whose value is the view itself.
        control.putClientProperty("DataView", editor);
        JPanel wide = new JPanel();
        // 2000 px of content in a 400 px viewport gives the horizontal scroll bar room to move.
        wide.setPreferredSize(new Dimension(2000, 50));
        scroll = new JScrollPane(wide);
        // A null layout keeps the setBounds rectangles: the control spans x 100–300 and y 20–50,
        // the button y 80–110, and the scroll pane y 150–250.
        JPanel content = new JPanel(null);
        content.add(control).setBounds(100, 20, 200, 30);
        content.add(button).setBounds(100, 80, 200, 30);
        content.add(scroll).setBounds(0, 150, 400, 100);
        root.setContentPane(content);
        // Creates native peers so the components are displayable without showing the frame;
        // constructing a JFrame needs a non-headless environment.
        frame.addNotify();
        root.setSize(400, 300);
        // Installs the glass on the root pane and shows it.
        new ParamInspectionHandler().runDragMode(root);
        // Laying out now gives the viewport and scroll bars their sizes before any events are
        // sent.
        root.doLayout();
        scroll.doLayout();
        glass = (ParamInspectorGlass) root.getGlassPane();
    }

    private MouseEvent mouse(int id, int x, int y, int clicks)
    {
        // Without a menu bar, coordinates on the glass match those in the content pane.
        return new MouseEvent(glass, id, System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1);
    }

    @After
    public void tearDown()
    {
        frame.dispose();
    }

    @Test
    public void handlerTogglesTheGlassAndIgnoresOtherComponents()
    {
        // The first call in setUp turned the glass on, so this call turns it off. A further call
        // installs a new glass and shows it.
        assertTrue(glass.isVisible());
        new ParamInspectionHandler().runDragMode(root);
        assertFalse(glass.isVisible());
        new ParamInspectionHandler().runDragMode(root);
        assertNotSame(glass, root.getGlassPane());
        assertTrue(root.getGlassPane().isVisible());
        // A null component or a component that is not a JRootPane is expected to be ignored
        // without an exception.
        new ParamInspectionHandler().runDragMode(null);
        new ParamInspectionHandler().runDragMode(new JPanel());
    }

    @Test
    public void hoverDimsAllButTheViewAndOutlinesIt()
    {
        // (150, 30) lies inside the control's bounds.
        glass.dispatchEvent(mouse(MouseEvent.MOUSE_MOVED, 150, 30, 0));
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        glass.paint(image.getGraphics());
        // Alpha is 0 inside the hovered control, and 100 both below it at (50, 100) and above it
        // at (150, 5).
        assertEquals(0, image.getRGB(150, 35) >>> 24);
        assertEquals(100, image.getRGB(50, 100) >>> 24);
        assertEquals(100, image.getRGB(150, 5) >>> 24);
        // An opaque red outline passes through the control's top-left corner at (100, 20).
        assertEquals(0xFFFF0000, image.getRGB(100, 20));
        assertTrue(glass.getToolTipText().matches("(?s).*background-color: #[0-9A-F]{6}; color: #[0-9A-F]{6}\".*CTRL\\+I.*"));
    }

    @Test
    public void onlyScrollBarsTakeTheMouseUnderTheGlass()
    {
        // The press lands on the button's bounds, but the button must not register it.
        glass.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 150, 90, 1));
        assertFalse(button.getModel().isPressed());
        // y 245 lies in the bottom strip of the scroll pane, where its horizontal bar sits, and
        // three wheel units must move that bar.
        glass.dispatchEvent(new MouseWheelEvent(glass, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 200, 245, 0, false,
            MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        assertTrue(scroll.getHorizontalScrollBar().getValue() > 0);
    }

    @Test
    public void viewComponentIsTheOutermostWithADataView()
    {
        JPanel outer = new JPanel();
        JPanel inner = new JPanel();
        outer.add(inner);
        outer.putClientProperty("DataView", editor);
        inner.putClientProperty("DataView", editor);
        // When nested components both carry the property, the outermost one is returned; a
        // component without it gives null.
        assertSame(outer, glass.getViewComponent(inner));
        assertNull(glass.getViewComponent(button));
    }

    @Test
    public void doubleClickOpensDetailsThatCloseWithTheirListener() throws Exception
    {
        // A one-element array lets the anonymous subclass update a flag from a local variable,
        // which must be effectively final; |= keeps the flag true once seen.
        boolean[] removed = {false};
        ParamNumber param = new ParamNumber(StandInDevice.TEMPERATURE, "Level", 6, 3, 0, null, 1, 2.5)
        {
            @Override
            public void removeParamListener(ParamListener listener)
            {
                removed[0] |= listener instanceof DataViewInspectorDialog;
                super.removeParamListener(listener);
            }
        };
        editor = new ParamEditor(new StyledElementContext(), null, param, 0, null);
        // Hides the setUp control, component 0, so the new control placed at the same bounds is
        // the one found under the mouse.
        root.getContentPane().getComponent(0).setVisible(false);
        JComponent control = editor.getControl();
        control.putClientProperty("DataView", editor);
        root.getContentPane().add(control).setBounds(100, 20, 200, 30);
        // A click count of 2 makes this a double click on the new control.
        glass.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 150, 30, 2));
        JDialog dialog = null;
        for (Window window : Window.getWindows())
        {
            // The dialog is found among all windows by visibility and by its title, "Details For "
            // plus the parameter name.
            if (window instanceof JDialog && window.isVisible() && "Details For Level".equals(((JDialog) window).getTitle()))
                dialog = (JDialog) window;
        }
        assertNotNull(dialog);
        assertNotNull(dialog.getIconImages().get(0));
        // The Close button is expected to be the content pane's second component.
        JButton close = (JButton) dialog.getContentPane().getComponent(1);
        assertEquals("Close", close.getText());
        // Clicks on the event thread and then flushes the queue, so the disposal and the listener
        // removal have finished before the checks.
        SwingUtilities.invokeAndWait(close::doClick);
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(dialog.isDisplayable());
        assertTrue(removed[0]);
    }
}

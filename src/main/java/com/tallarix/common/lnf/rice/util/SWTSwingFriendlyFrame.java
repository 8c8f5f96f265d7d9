/*
 * Embeds Swing content in an SWT composite through an AWT frame from SWT_AWT, and runs workbench
 * commands for Ctrl or Alt key strokes typed in that content. The constructor builds the
 * composite, frame and root pane and marks the root pane with a client property.
 * createWithSWTCallback adds, once for the class, a key event dispatcher that acts only on marked
 * root panes, then runs the callback. The dispatcher passes each matching key sequence to the SWT
 * display with asyncExec, where runBinding looks up an exact binding and executes its command. The
 * focus and dispose methods act on the composite.
 */
package com.tallarix.common.lnf.rice.util;

import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.eclipse.jface.bindings.Binding;
import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.keys.IBindingService;

/**
 * Swing content in an SWT composite: an embedded AWT frame holding a root pane. Key strokes with
 * Ctrl or Alt typed in the Swing content run the workbench command bound to them, since they never
 * reach the workbench's key bindings by themselves.
 */
public class SWTSwingFriendlyFrame
{
    /**
     * Set by the first forwardKeys call and never reset, so only one dispatcher is added however
     * many frames are made, and it keeps the Display from that first call.
     */
    private static boolean keysForwarded;

    private final Composite composite;
    private final Frame frame;
    private final JRootPane rootPane = new JRootPane();

    private SWTSwingFriendlyFrame(Composite parent)
    {
        // SWT.EMBEDDED is needed for SWT_AWT.new_Frame to host an AWT frame in this composite.
        composite = new Composite(parent, SWT.EMBEDDED | SWT.NO_BACKGROUND);
        frame = SWT_AWT.new_Frame(composite);
        // The mark lets the dispatcher tell these root panes apart, so key events from other Swing
        // windows run no commands.
        rootPane.putClientProperty(SWTSwingFriendlyFrame.class, Boolean.TRUE);
        frame.add(rootPane);
    }

    /**
     * Makes the frame in the parent, then runs the callback (on the SWT thread) once the frame
     * is ready.
     */
    public static SWTSwingFriendlyFrame createWithSWTCallback(Composite parent, Runnable callback)
    {
        SWTSwingFriendlyFrame result = new SWTSwingFriendlyFrame(parent);
        forwardKeys(parent.getDisplay());
        callback.run();
        return result;
    }

    private static synchronized void forwardKeys(Display display)
    {
        if (keysForwarded)
        {
            return;
        }
        keysForwarded = true;
        // The dispatcher always returns false, so every event still reaches the Swing component;
        // it runs a command and consumes nothing.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            JRootPane root = SwingUtilities.getRootPane(e.getComponent());
            int mods = e.getModifiersEx();
            int key = e.getKeyCode();
            // Matching needs a key press, Ctrl or Alt held down, and a digit or letter key:
            // Ctrl+Shift+S matches, Shift+S alone does not, and Ctrl+F5 does not because F5 is
            // outside both ranges.
            if (e.getID() == KeyEvent.KEY_PRESSED && root != null && root.getClientProperty(SWTSwingFriendlyFrame.class) != null
                && (mods & (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK)) != 0
                && (key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9 || key >= KeyEvent.VK_A && key <= KeyEvent.VK_Z))
            {
                // Maps the AWT modifier masks to SWT's. Shift is carried along, but it only has an
                // effect together with Ctrl or Alt.
                int swtMods = ((mods & InputEvent.CTRL_DOWN_MASK) != 0 ? SWT.CTRL : 0) | ((mods & InputEvent.ALT_DOWN_MASK) != 0 ? SWT.ALT : 0)
                    | ((mods & InputEvent.SHIFT_DOWN_MASK) != 0 ? SWT.SHIFT : 0);
                // The AWT key codes for 0 to 9 and A to Z equal the character codes of the digit
                // or uppercase letter, so the code is passed as the key of the SWT key stroke. The
                // lookup runs on the display thread because workbench services are not used from
                // the AWT thread.
                display.asyncExec(() -> runBinding(KeySequence.getInstance(KeyStroke.getInstance(swtMods, key))));
            }
            return false;
        });
    }

    private static void runBinding(KeySequence keys)
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        // getPerfectMatch needs the whole sequence to match a binding. A stroke that only begins a
        // longer binding gives null, and nothing runs.
        Binding binding = workbench.getService(IBindingService.class).getPerfectMatch(keys);
        if (binding != null && binding.getParameterizedCommand() != null)
        {
            try
            {
                // The command runs with no triggering event.
                workbench.getService(IHandlerService.class).executeCommand(binding.getParameterizedCommand(), null);
            }
            catch (Exception e)
            {
                // a command that can't run now does nothing, as when typed in SWT
            }
        }
    }

    public Frame getFrame()
    {
        return frame;
    }

    public JRootPane getRootPane()
    {
        return rootPane;
    }

    public Container getContentPane()
    {
        // Swing content goes here, inside the root pane that the frame holds.
        return rootPane.getContentPane();
    }

    public void setFocus()
    {
        composite.setFocus();
    }

    public boolean isDisposed()
    {
        return composite.isDisposed();
    }

    public void dispose()
    {
        // After this, isDisposed returns true.
        composite.dispose();
    }
}

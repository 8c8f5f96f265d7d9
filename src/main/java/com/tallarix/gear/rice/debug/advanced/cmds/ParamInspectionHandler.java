/*
 * Toggles an inspection overlay on the Swing root pane embedded in the active editor. execute
 * accepts only the two Swing-backed editor kinds. It takes the editor's frame and schedules
 * runDragMode on the Swing event thread. runDragMode hides a glass pane that is already visible,
 * or else installs a fresh ParamInspectorGlass and shows it, so repeated calls switch the overlay
 * on and off.
 */
package com.tallarix.gear.rice.debug.advanced.cmds;

import com.tallarix.common.lnf.rice.util.SWTSwingFriendlyFrame;
import com.tallarix.gear.rice.debug.advanced.uitools.ParamInspectorGlass;
import com.tallarix.gear.rice.editors.SwingDeviceEditor;
import com.tallarix.rice.graphnav.CustomPanelEditorUI;

import java.awt.Component;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class ParamInspectionHandler extends AbstractHandler
{
    
    
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Any other editor type, or no active editor, fails both instanceof tests, and execute
        // returns null without acting.
        IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        if (part instanceof SwingDeviceEditor)
        {
            SWTSwingFriendlyFrame frame = ((SwingDeviceEditor) part).getFrame();
            if (frame != null)
            {
                // The glass pane is a Swing component, so it is changed on the Swing event thread
                // rather than on the thread that runs the handler.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        runDragMode(frame.getRootPane());
                    }
                });
            }
        }
        else if (part instanceof CustomPanelEditorUI)
        {
            SWTSwingFriendlyFrame frame = ((CustomPanelEditorUI) part).getFrame();
            if (frame != null)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        runDragMode(frame.getRootPane());
                    }
                });
            }
        }
        return null;
    }
    
    public void runDragMode(Component comp)
    {
        if (comp == null) {
            return;
        }
        
        if (comp instanceof JRootPane)
        {
            // Any visible glass pane, whatever its class, counts as an active inspection and is
            // hidden. It stays installed on the root pane and is only made invisible.
            if (((JRootPane) comp).getGlassPane() != null && ((JRootPane) comp).getGlassPane().isVisible()) {
                ((JRootPane) comp).getGlassPane().setVisible(false);
                
            } else {
                // A new overlay is built on every activation and replaces whatever glass pane was
                // set, so no state carries over from an earlier activation.
                ParamInspectorGlass newPanel = new ParamInspectorGlass((JRootPane) comp);
                ((JRootPane) comp).setGlassPane(newPanel);
                ((JRootPane) comp).getGlassPane().setVisible(true);
            }
        }
    }
}

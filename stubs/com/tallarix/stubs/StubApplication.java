/*
 * STAND-IN: the host product's application. It starts the workbench with a perspective of the
 * editor area and the Parameter Inspector view, and opens a device editor and a custom panel
 * editor on the stand-in device, as the product does from its navigation.
 */
package com.tallarix.stubs;

import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.rice.debug.advanced.views.ParamInspectorView;
import com.tallarix.gear.rice.editors.DeviceEditorInput;
import com.tallarix.gear.rice.editors.SwingDeviceEditor;
import com.tallarix.rice.graphnav.CustomPanelEditorUI;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

public class StubApplication implements IApplication, IPerspectiveFactory
{
    public static final String PERSPECTIVE_ID = "com.tallarix.stubs.perspective";

    @Override
    public Object start(IApplicationContext context)
    {
        Display display = PlatformUI.createDisplay();
        try
        {
            int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor()
            {
                @Override
                public String getInitialWindowPerspectiveId()
                {
                    return PERSPECTIVE_ID;
                }

                @Override
                public void postStartup()
                {
                    IWorkbenchPage page = getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    StandInDevice device = new StandInDevice();
                    try
                    {
                        page.openEditor(new DeviceEditorInput("Stand-in Device", device, device.getOids()), SwingDeviceEditor.ID);
                        page.openEditor(new DeviceEditorInput("Custom Panel", device, new ObjectID[] {StandInDevice.TEMPERATURE, StandInDevice.FRAME_COUNT, StandInDevice.NAME}), CustomPanelEditorUI.ID);
                    }
                    catch (PartInitException e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            });
            return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
        }
        finally
        {
            display.dispose();
        }
    }

    @Override
    public void stop()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            IWorkbench workbench = PlatformUI.getWorkbench();
            workbench.getDisplay().syncExec(workbench::close);
        }
    }

    @Override
    public void createInitialLayout(IPageLayout layout)
    {
        layout.addView(ParamInspectorView.ID, IPageLayout.RIGHT, 0.6f, layout.getEditorArea());
    }
}

/*
 * Overrides createView so that each parameter's view comes from the contributions to the data view
 * factories extension point. The contributions are asked in the order the registry gives, and the
 * first non-null view is used. When every contribution gives null or fails, the base editor's
 * ParamEditor is used.
 */
package com.tallarix.rice.graphnav;

import com.tallarix.gear.dashlight.DataView;
import com.tallarix.gear.dashlight.IDataViewFactoryContribution;
import com.tallarix.gear.dashlight.ParamViewException;
import com.tallarix.gear.param.IParamSource;
import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.rice.editors.SwingDeviceEditor;

import javax.swing.SwingConstants;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * A custom panel of a device's parameters: each shown as the view that the data view factory
 * contributions give (a chart for a number parameter), else as a ParamEditor.
 */
public class CustomPanelEditorUI extends SwingDeviceEditor
{
    public static final String ID = "com.tallarix.rice.graphnav.CustomPanelEditorUI";
    public static final String DATA_VIEW_FACTORIES = "com.tallarix.gear.rice.debug.advanced.dataViewFactories";

    @Override
    protected DataView createView(IParamSource source, ObjectID oid)
    {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(DATA_VIEW_FACTORIES))
        {
            try
            {
                // A new contribution instance is created for each element and each OID. The
                // request asks for value index 0, horizontal orientation, hint override 0, and no
                // constraint or config overrides.
                DataView view = ((IDataViewFactoryContribution) element.createExecutableExtension("class"))
                    .getDataView(context, this, source, oid, 0, SwingConstants.HORIZONTAL, 0, null, null);
                if (view != null)
                {
                    return view;
                }
            }
            catch (CoreException | ParamViewException e)
            {
                // A failing contribution is logged and skipped, and the loop goes on to the next
                // one.
                Platform.getLog(CustomPanelEditorUI.class).error("No view from " + element.getAttribute("class"), e);
            }
        }
        // Also reached when nothing contributes to the extension point.
        return super.createView(source, oid);
    }
}

/*
 * An editor input that names a device and carries its parameter source and the OIDs of the
 * parameters to show. SwingDeviceEditor.init accepts only this input type, and its content has one
 * row per OID in array order. The name is used as both the title and the tooltip.
 */
package com.tallarix.gear.rice.editors;

import com.tallarix.gear.param.IParamSource;
import com.tallarix.gear.param.ObjectID;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Opens an editor on a device: its parameter source and the OIDs of the parameters to show.
 */
public class DeviceEditorInput implements IEditorInput
{
    private final String name;
    private final IParamSource source;
    private final ObjectID[] oids;

    public DeviceEditorInput(String name, IParamSource source, ObjectID... oids)
    {
        this.name = name;
        this.source = source;
        // The array is kept as passed, and getOids returns that same array.
        this.oids = oids;
    }

    public IParamSource getSource()
    {
        return source;
    }

    public ObjectID[] getOids()
    {
        return oids;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getToolTipText()
    {
        return name;
    }

    /**
     * Returning false keeps the input out of the workbench's list of recently opened editors.
     */
    @Override
    public boolean exists()
    {
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor()
    {
        return null;
    }

    @Override
    public IPersistableElement getPersistable()
    {
        // With no persistable element, the workbench does not reopen this editor in a later
        // session.
        return null;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter)
    {
        return null;
    }
}

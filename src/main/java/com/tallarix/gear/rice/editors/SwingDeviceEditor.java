/*
 * An Eclipse editor that shows a device's parameters as Swing views inside an
 * SWTSwingFriendlyFrame. init accepts only a DeviceEditorInput. createPartControl builds the frame
 * and queues createContentInEDT on the Swing thread. That method asks createView for each OID,
 * keeps each non-null view, and adds its label and control as one grid row. Subclasses override
 * createView to choose other views. dispose queues the closing of the views on the Swing thread,
 * then disposes the frame at once.
 */
package com.tallarix.gear.rice.editors;

import com.tallarix.common.lnf.rice.util.SWTSwingFriendlyFrame;
import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.common.oglml.context.StyledElementContext;
import com.tallarix.gear.dashlight.DataView;
import com.tallarix.gear.dashlight.ParamEditor;
import com.tallarix.gear.dashlight.contexts.IParamViewManager;
import com.tallarix.gear.param.IParamSource;
import com.tallarix.gear.param.ObjectID;
import com.tallarix.gear.param.Param;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Shows a device's parameters, each as a ParamEditor with its label, in a scrollable Swing panel.
 * Each view's control carries the client property "DataView" = the view.
 */
public class SwingDeviceEditor extends EditorPart implements IParamViewManager
{
    public static final String ID = "com.tallarix.gear.rice.editors.SwingDeviceEditor";

    /**
     * One context is shared by the source lookups and by every view this editor makes. It is
     * protected so that subclasses can pass it from createView.
     */
    protected final IStyledElementContext context = new StyledElementContext();
    /**
     * Filled in createContentInEDT and read by the task that dispose queues, both on the Swing
     * thread, so only one thread uses the list.
     */
    private final List<DataView> views = new ArrayList<DataView>();
    private SWTSwingFriendlyFrame frame;

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException
    {
        if (!(input instanceof DeviceEditorInput))
        {
            throw new PartInitException("No device: " + input.getName());
        }
        setSite(site);
        setInput(input);
        setPartName(input.getName());
    }

    @Override
    public void createPartControl(Composite parent)
    {
        // The callback only queues the Swing work, so the panel is built on the Swing thread and
        // not on the SWT thread that calls this.
        frame = SWTSwingFriendlyFrame.createWithSWTCallback(parent, () -> SwingUtilities.invokeLater(this::createContentInEDT));
    }

    /**
     * One row for each parameter that the device has: its label and its view's control.
     */
    protected void createContentInEDT()
    {
        DeviceEditorInput input = (DeviceEditorInput) getEditorInput();
        JPanel panel = new JPanel(new GridBagLayout());
        for (ObjectID oid : input.getOids())
        {
            DataView view = createView(input.getSource(), oid);
            // An OID the device does not have gets no row at all.
            if (view != null)
            {
                views.add(view);
                view.getControl().putClientProperty("DataView", view);
                // A gridy of -1 is GridBagConstraints.RELATIVE, so each label starts a new row
                // below the last one. It sits in column 0, aligned to the top right, and is not
                // stretched.
                panel.add(view.getLabelText(), new GridBagConstraints(0, -1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
                // The control goes in column 1. Its weightx of 1 gives it all extra width, and it
                // fills that width horizontally.
                panel.add(view.getControl(), new GridBagConstraints(1, -1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
            }
        }
        // This filler spans both columns with weighty 1 and takes all extra height, so the rows
        // stay at the top and are not centred vertically.
        panel.add(new JPanel(), new GridBagConstraints(0, -1, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        frame.getContentPane().add(new JScrollPane(panel));
        // The components were added after the frame was set up, so validate makes it lay them out.
        frame.getFrame().validate();
    }

    /**
     * The view of one parameter, or null when the device has no such parameter.
     */
    protected DataView createView(IParamSource source, ObjectID oid)
    {
        Param<?> param = source.getParam(context, oid);
        // Always value index 0 and no config overrides, with this editor as the view manager.
        return param == null ? null : new ParamEditor(context, this, param, 0, null);
    }

    public SWTSwingFriendlyFrame getFrame()
    {
        return frame;
    }

    @Override
    public void setFocus()
    {
        frame.setFocus();
    }

    @Override
    public void dispose()
    {
        // The views are closed on the Swing thread that added them, after this method has already
        // disposed the frame on the SWT thread.
        SwingUtilities.invokeLater(() -> views.forEach(DataView::close));
        frame.dispose();
        super.dispose();
    }

    @Override
    public void doSave(IProgressMonitor monitor)
    {
    }

    @Override
    public void doSaveAs()
    {
    }

    @Override
    public boolean isDirty()
    {
        // This editor is never dirty, so save and save-as do nothing and are never offered.
        return false;
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }
}

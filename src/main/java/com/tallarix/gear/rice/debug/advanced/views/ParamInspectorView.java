/*
 * Eclipse view that embeds the Swing DataViewInspectorDialog below an SWT button.
 * createPartControl builds the SWT side and, through an SWT callback, queues creation of the Swing
 * content on the AWT event dispatch thread. The dlg field is set and cleared only on that thread.
 * setDataView and the Clear button feed the dialog through init. dispose queues Swing cleanup
 * before releasing the SWT frame and the cached title image.
 */
package com.tallarix.gear.rice.debug.advanced.views;

import com.tallarix.common.lnf.rice.util.SWTSwingFriendlyFrame;
import com.tallarix.gear.dashlight.DataView;
import com.tallarix.gear.rice.debug.advanced.uitools.DataViewInspectorDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Provides a view for rendering the DataViewInspectorDialog
 */
public class ParamInspectorView extends ViewPart {
	/**
	 * Parameter inspector view id as registered in the workbench
	 */
	public static final String ID = "com.tallarix.gear.rice.debug.advanced.views.paraminspector";
	
	private SWTSwingFriendlyFrame swingFrame;
	/**
	 * Null until the queued creation on the event dispatch thread runs, and null again after
	 * disposal. Each use checks for null, so a DataView set during either window is dropped.
	 */
	private DataViewInspectorDialog dlg;
	private Button paramInspector;
	private Image titleImage;

	/**
	 * Creates the view contents: an SWT toggle button on top and, below it,
	 * an embedded Swing frame that hosts the inspector panel.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// One column with zero margins and spacing, so the button row and the embedded frame fill
		// the view edge to edge.
		GridLayout layout = new GridLayout(1, false);
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		parent.setLayout(layout);
		paramInspector = new Button(parent, SWT.PUSH);
		paramInspector.setText("Toggle Parameter Inspector Mode");
		paramInspector.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs the inspection toggle command through the workbench handler service. With
				// no active window or no handler service the click does nothing, and the command's
				// exceptions are caught and ignored.
				IServiceLocator serviceLocator = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow();
				if (serviceLocator == null)
					return;
				IHandlerService handlerService = serviceLocator
		                .getService(IHandlerService.class);
				if (handlerService == null)
					return;
				try {
					handlerService.executeCommand("com.tallarix.gear.rice.debug.advanced.cmd.paraminspect", null);
				} catch (NotHandledException | ExecutionException | NotDefinedException
						| NotEnabledException e1) {
				}
				
			}
			
		});
		paramInspector.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new FillLayout());
		top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The callback runs on the SWT side, so it reposts to the Swing event queue before any
		// Swing component is built.
		swingFrame = SWTSwingFriendlyFrame.createWithSWTCallback(top,
				new Runnable() {
					@Override
					public void run() {
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								createParamInspectorInEDT();
							}
						});
					}
				});

	}
	
	/**
	 * Creates a new parameter inspector dialog with a "clear" button
	 */
	protected void createParamInspectorInEDT() {
		dlg = new DataViewInspectorDialog();
		swingFrame.getContentPane().setLayout(new BorderLayout());
		swingFrame.getContentPane().add(dlg, BorderLayout.CENTER);
		JButton button = new JButton("Clear");
		button.addActionListener(new ActionListener() { 
			@Override
			public void actionPerformed(ActionEvent e) {
				if (dlg != null) {
					dlg.init(null);
				}
			}
		});
		swingFrame.getContentPane().add(button, BorderLayout.SOUTH);
		// The children were added after the frame was created, so the frame is validated to lay
		// them out.
		swingFrame.getFrame().validate();
	}

	/*
	 * Disposes the Swing content in the event dispatch thread
	 */
	protected void disposeAWTInEDT() {
		if (dlg != null) {
			dlg.close();
			dlg = null;
		}
	}

	@Override
	public void setFocus() {
		if (!swingFrame.isDisposed()) {
			swingFrame.setFocus();
		}
	}

	@Override
	public Image getTitleImage() {
		if (titleImage == null) {
			// Built once per view and cached. The view owns this image and releases it in dispose.
			titleImage = ImageDescriptor.createFromFile(ParamInspectorView.class, "/icons/og-inspector-16-light.png")
					.createImage(getSite().getShell().getDisplay());
		}
		return titleImage;
	}

	@Override
	public void dispose() {
		// Off the event dispatch thread, Swing cleanup is only queued, so it can run after
		// swingFrame.dispose below has already released the frame.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					disposeAWTInEDT();
				}
			});
		} else {
			disposeAWTInEDT();
		}
		swingFrame.dispose();
		super.dispose();
		if (titleImage != null) {
			titleImage.dispose();
		}
	}
	
	/**
	 * Sets the dataview model in the AWT event dispatch thread
	 */
	public void setDataView(final DataView dv) {
		// ParamInspectorGlass.initInView calls this from the SWT thread. The method reposts itself
		// onto the event dispatch thread and returns, and the reposted call passes this check.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					setDataView(dv);
				}
			});
			return;
		}
		if (dlg != null) {
			dlg.init(dv);
		}
	}

}

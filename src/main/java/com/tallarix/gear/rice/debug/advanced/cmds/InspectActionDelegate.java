/*
 * Runs the parameter-inspection command when the view action fires, going through the active
 * window's handler service so that the command's registered handler does the work. init and
 * selectionChanged keep no state.
 */
package com.tallarix.gear.rice.debug.advanced.cmds;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Allows the user to activate a drag mode - where the mouse can be used to hover over parameters.
 * 
 */
public class InspectActionDelegate implements IViewActionDelegate {
    
    @Override
    public void run(IAction action) {
        // The active workbench window can be null, so each lookup is checked before the handler
        // service is fetched from it.
        IServiceLocator serviceLocator = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (serviceLocator != null) {
            IHandlerService handlerService = serviceLocator.getService(IHandlerService.class);
            if (handlerService != null) {
                try {
                    // No triggering event is passed. If the command is undefined, disabled,
                    // unhandled or fails, the exception is caught and dropped, and the action
                    // simply does nothing.
                    handlerService.executeCommand("com.tallarix.gear.rice.debug.advanced.cmd.paraminspect", null);
                } catch(NotHandledException e) {
                } catch(ExecutionException e) {
                } catch(NotDefinedException e) {
                } catch(NotEnabledException e) {
                }
            }
        }
    }
    
    public void init(IViewPart view) {
    }
    
    public void selectionChanged(IAction action, ISelection selection) {
    }
    
    
}

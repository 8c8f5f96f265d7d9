/*
 * Dims a Swing root pane's content except the component under the mouse that carries a "DataView"
 * client property, and outlines that component in red. Each mouse handler finds the deepest
 * component at the event point and walks up to its outermost DataView-tagged ancestor through
 * getViewComponent. mouseMoved stores that result in currentView, which paintComponent reads to
 * pick the undimmed area. A left press on a ParamView target opens an inspector dialog or hands
 * the model to an open ParamInspectorView. Events away from tagged components go through
 * checkAndDispatch, so scroll bars, tabbed panes and split dividers stay usable.
 */
package com.tallarix.gear.rice.debug.advanced.uitools;

import com.tallarix.common.connection.util.StringParseUtils;
import com.tallarix.gear.dashlight.DataView;
import com.tallarix.gear.dashlight.ParamView;
import com.tallarix.gear.rice.debug.advanced.views.ParamInspectorView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;

public class ParamInspectorGlass extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {

	private static final long serialVersionUID = 1279825006802989882L;
	private JRootPane root;
	/**
	 * Tagged component last hovered, or null; only mouseMoved sets it, and paintComponent uses it
	 * to choose the area left undimmed.
	 */
	private JComponent currentView = null;
	public ParamInspectorGlass(JRootPane rootPane) {
		this.root = rootPane;
		this.setOpaque(false);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addMouseWheelListener(this);
		setToolTipText("<html><p style=\"padding: 3px; background-color: #" 
				+  StringParseUtils.formatAsHex(getBackground().getRGB(), 6).substring(2)
				+ "; color: #"
				+ StringParseUtils.formatAsHex(getForeground().getRGB(), 6).substring(2)
				+ "\">Parameter Inspection Mode<br/>Toggle Off/On: CTRL+I<br/>Double-click parameter to inspect.</p></html>");
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		// An alpha of 100 out of 255 keeps the covered UI visible under the overlay.
		Color color = new Color(50, 50, 100, 100);
		g.setColor(color);
		Rectangle bounds = null;
		if (currentView != null) {
			// getBounds is relative to the parent, so it is converted into content-pane
			// coordinates, the same space the mouse handlers search.
			bounds = SwingUtilities.convertRectangle(currentView.getParent(), currentView.getBounds(), root.getContentPane());
		}
		if (bounds == null) {
			g.fillRect(0, 0, getWidth(), getHeight());
		} else {
			// The left and right strips span the full height, and the top and bottom strips cover
			// only the column between them, so no area is filled twice. For a 400x300 panel and
			// bounds (100,50,200,100): left (0,0,100,300), right (300,0,100,300), top
			// (100,0,200,50), bottom (100,150,200,150).
			int xStart = 0;
			int xWidth = getWidth();
			if (bounds.x > 0) {
				g.fillRect(0, 0, bounds.x, getHeight());
				xStart = bounds.x;
			}
			if (bounds.x + bounds.width > 0 && (bounds.x + bounds.width < getWidth())) {
				g.fillRect(bounds.x + bounds.width, 0, getWidth() - bounds.x - bounds.width, getHeight());
				// A negative x shrinks the column to its visible part. For example, x=-50 with
				// width 200 gives a 150-pixel column starting at 0.
				xWidth = bounds.width + (bounds.x < 0 ? bounds.x : 0);
				
			}
			if (bounds.y > 0) {
				g.fillRect(xStart, 0, xWidth, bounds.y);
			}
			if (bounds.y + bounds.height > 0 && (bounds.y + bounds.height < getHeight())) {
				g.fillRect(xStart, bounds.y + bounds.height, xWidth, getHeight() - bounds.y - bounds.height);
			}
			g.setColor(Color.RED);
			g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		JComponent viewComponent = getViewComponent(foundComp);
		if (viewComponent == null && foundComp != null) {
			checkAndDispatch(foundComp, e);
		}

	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		JComponent viewComponent = getViewComponent(foundComp);
		// A change of hovered component only repaints the highlight and the event is not
		// forwarded; when the target is unchanged, the event is offered to checkAndDispatch.
		if (viewComponent != currentView) {
			currentView = viewComponent;
			repaint();
		} else {
			if (foundComp != null) {
				checkAndDispatch(foundComp, e);
			}
		}
	}


	@Override
	public void mouseClicked(MouseEvent e) {
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		JComponent viewComponent = getViewComponent(foundComp);
		if (viewComponent == null && foundComp != null) {
			checkAndDispatch(foundComp, e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		JComponent viewComponent = getViewComponent(foundComp);
		if (viewComponent != null) {
			Object dv = viewComponent.getClientProperty("DataView");
			if (dv instanceof ParamView) {
				// The second press of a double-click has a click count of 2. A double-click
				// therefore runs the single-click branch first and then opens the dialog. A
				// DataView that is not a ParamView ignores the press.
				if (e.getClickCount() == 2) {
					DataViewInspectorDialog insp = new DataViewInspectorDialog((ParamView) dv);
					insp.showAsDialog(this);
				} else {
					initInView((DataView)dv);
				}
			}
		} else if (foundComp != null && foundComp.getClass().getName().contains("BasicTabbedPaneUI$ScrollableTabPanel")) {
			if (foundComp.getParent() == null || foundComp.getParent().getParent() == null) {
				return;
			}
			foundComp.getParent().getParent().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, foundComp.getParent().getParent()));
			repaint();
		} else if (foundComp != null) {
				checkAndDispatch(foundComp, e);
		}

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		JComponent viewComponent = getViewComponent(foundComp);
		if (viewComponent == null && foundComp != null) {
			checkAndDispatch(foundComp, e);
		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		JComponent viewComponent = getViewComponent(foundComp);
		if (viewComponent == null && foundComp != null) {
			checkAndDispatch(foundComp, e);
		}

	}

	@Override
	public void mouseExited(MouseEvent e) {
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		JComponent viewComponent = getViewComponent(foundComp);
		if (viewComponent == null && foundComp != null) {
			checkAndDispatch(foundComp, e);
		}
	}
	
	protected JComponent getViewComponent(Component comp) {
		if (comp == null) {
			return null;
		}
		// Ancestors are checked before comp itself, so the outermost tagged component wins. For a
		// tagged panel holding a tagged field, the panel is returned.
		JComponent retView = getViewComponent(comp.getParent());
		if (retView != null) {
			return retView;
		}
		if (comp instanceof JComponent) {
			Object dv = ((JComponent)comp).getClientProperty("DataView");
			if (dv instanceof DataView) {
				return (JComponent)comp;
			}
		}
		return null;
	}


	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		Component foundComp = SwingUtilities.getDeepestComponentAt(root.getContentPane(), e.getX(), e.getY());
		if (foundComp != null) {
			checkAndDispatch(foundComp, e);
		}
	}
	
	protected void checkAndDispatch(Component foundComp, MouseEvent e) {
		// Only these three kinds of component receive forwarded events, converted into the
		// target's coordinates. The overlay is repainted afterwards so the highlight follows
		// whatever the event changed.
		if (foundComp instanceof JScrollBar ||
				foundComp instanceof JTabbedPane ||
				foundComp instanceof BasicSplitPaneDivider) {
			foundComp.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, foundComp));
			repaint();
		}
	}

	protected void initInView(final DataView dv) {
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				if (Display.getCurrent().isDisposed() || !PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null) {
					return;
				}
				IViewReference [] refs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences();
				if (refs == null) {
					return;
				}
				for (IViewReference ref : refs) {
					// Only the instance without a secondary id is updated. getView(false) does not
					// create a view, so nothing happens unless the inspector is already open.
					if (ParamInspectorView.ID.equals(ref.getId()) && ref.getSecondaryId() == null) {
						IViewPart part = ref.getView(false);
						if (part instanceof ParamInspectorView) {
							((ParamInspectorView)part).setDataView(dv);
						}
					}
				}				
			}
		});
	}

}

/*
 * Lets the user drag the dividers of the panel's MultiSplitLayout with the mouse. One adapter
 * handles all four events and shares the drag state in three fields: a move sets a resize cursor
 * over a divider, a press picks the divider and its allowed range, a drag moves its bounds within
 * that range and lays out again, and a release ends the drag.
 */
package com.caltelix.common.styled;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.jdesktop.swingx.MultiSplitLayout.Divider;
import org.jdesktop.swingx.MultiSplitLayout.Node;

/**
 * A panel laid out by a MultiSplitLayout whose dividers can be dragged; not opaque. (SwingX's
 * JXMultiSplitPane can't hand out the layout as this package's MultiSplitLayout.)
 */
public class MultiSplitPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Null while no drag is under way.
	 */
	private Divider dragDivider;
	private int dragMin;
	private int dragMax;

	public MultiSplitPane() {
		super(new MultiSplitLayout());
		setOpaque(false);
		MouseAdapter dragger = new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Divider d = getMultiSplitLayout().dividerAt(e.getX(), e.getY());
				// A vertical divider separates side-by-side nodes, so it gets the east-west
				// cursor.
				setCursor(d == null ? Cursor.getDefaultCursor()
						: Cursor.getPredefinedCursor(d.isVertical() ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// A press away from any divider leaves this null, and the following drags do
				// nothing.
				dragDivider = getMultiSplitLayout().dividerAt(e.getX(), e.getY());
				if (dragDivider != null) {
					// the divider stays between the outer edges of its neighbours
					Node prev = dragDivider.previousSibling();
					Node next = dragDivider.nextSibling();
					Rectangle p = prev.getBounds();
					Rectangle n = next.getBounds();
					Rectangle b = dragDivider.getBounds();
					dragMin = dragDivider.isVertical() ? p.x : p.y;
					// For a vertical divider 5 wide, with the previous node at x 0 and the next at
					// x 105 and 95 wide, the range is 0 to 195.
					dragMax = dragDivider.isVertical() ? n.x + n.width - b.width : n.y + n.height - b.height;
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragDivider != null) {
					Rectangle b = dragDivider.getBounds();
					// The divider's leading edge follows the pointer, clamped to the range taken
					// on press.
					int pos = Math.max(dragMin, Math.min(dragMax, dragDivider.isVertical() ? e.getX() : e.getY()));
					if (dragDivider.isVertical()) {
						b.x = pos;
					} else {
						b.y = pos;
					}
					dragDivider.setBounds(b);
					// Tells the layout to place the nodes from the dividers' bounds, which keeps
					// the position just set.
					getMultiSplitLayout().setFloatingDividers(false);
					revalidate();
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dragDivider = null;
			}
		};
		addMouseListener(dragger);
		addMouseMotionListener(dragger);
	}

	public MultiSplitLayout getMultiSplitLayout() {
		return (MultiSplitLayout) getLayout();
	}
}

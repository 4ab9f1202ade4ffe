/*
 * Shows route points in a table and passes user actions to an optional routing control. Lazy
 * initialization builds the table model over the control's item list, aligns some columns,
 * installs the new-route, map and help actions, and enables the map action only while the table
 * has rows. Selection changes send the selected wrappers, the anchor and two flags to the routing
 * control. When that control is null, the new-route and map commands and selection changes do
 * nothing.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;

import java.awt.Component;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Control listing various points of a route.<ul>
 *<li>The route can be reset (i.e. an empty route point list is shown).
 *</ul>
 */

public class JRoutePointListControl extends JListControl {
	private static final long serialVersionUID = 1L;

	/** the JRoutingControl (if any) handling propagated commands. */
	private JRoutingControl mainControl;

	/** the table model. */
	private RoutePointTableModel tableModel;

	/**
	 * Constructor for JRoutePointListControl.
	 */
	public JRoutePointListControl() {
		this(null, false);
	}

	/**
	 * Creates a lazy control if the parameter is <code>true</code>.
	 */
	public JRoutePointListControl(boolean lazy) {
		this(null, lazy);
	}

	/**
	 * Constructor for JRoutePointListControl.
	 */
	public JRoutePointListControl(JRoutingControl control) {
		this(control, false);
	}

	/**
	 * Initializes a new JRoutePointListControl.
	 */
	public JRoutePointListControl(JRoutingControl control, boolean lazy) {
		super("routePoint", true);
		this.mainControl = control;
		// In the non-lazy case the table is built at once. A lazy instance needs doInitialize
		// before tableModel exists, and reset relies on it.
		if (!lazy) {
			doInitialize();
		}
	}

	/**
	 * @see com.zenriro.common.swingx.JLazyControl#lazyInitialize()
	 */
	protected void lazyInitialize() {
		super.lazyInitialize();

		// The item list is cast to ListModel, and the table model's rows are built on it.
		tableModel = new RoutePointTableModel((ListModel)getItemList());
		tableModel.initTable(getTable());

		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				l.setHorizontalAlignment(SwingConstants.RIGHT);
				return l;
			}
		};

		// The same right-aligned renderer serves columns 1, 2 and 6. These indexes must match
		// RoutePointTableModel's column order.
		tableModel.getColumn(1).setCellRenderer(rightRenderer);
		tableModel.getColumn(2).setCellRenderer(rightRenderer);
		tableModel.getColumn(6).setCellRenderer(rightRenderer);

		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				l.setHorizontalAlignment(SwingConstants.CENTER);
				return l;
			}
		};

		tableModel.getColumn(7).setCellRenderer(centerRenderer);

		try {
			installVetoableControlListener(new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					if (mainControl == null) {
						return null;
					}
					// This resets the whole routing control, which in turn calls reset here.
					mainControl.reset();
					return null;
				}
			}, new ControlAction("newRouteAction", "newRoute", Resource.get(), this));

			installVetoableControlListener(
				new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						// A null selection leaves the selected indices null, so the map shows the
						// route with no point picked out.
						mainControl.setSelectedRoutePoints(null, null, false, true);
						return null;
					}
				}, new ControlAction("routingMapAction", "routingMap", Resource.get(), this));
			installVetoableControlListener("helpAction", new HelpListener("routePointList"));
		} catch (TooManyListenersException exc) {
			// The exception is only printed, so the actions after the failing install stay
			// uninstalled.
			exc.printStackTrace();
		}
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				// An empty model, for example after clear, gives 0 rows and disables the map
				// action. One row or more enables it.
				boolean mapEnabled = ((RoutePointTableModel)evt.getSource()).getRowCount() > 0;
				getAction("routingMapAction").setEnabled(mapEnabled);
			}
		});
		installPopupActions(getId(), Resource.get());
		setDoubleClickCommand(null);
		setPreferredSize(new Dimension(300, 150));
		// The table starts empty, so the action stays off until the first model change.
		getAction("routingMapAction").setEnabled(false);
	}

	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void selectionChanged(ListSelectionEvent evt) {
		RoutePointTableModel.RoutePointOutWrapper[] routePoints = (RoutePointTableModel.RoutePointOutWrapper[])getSelectedItems();
		// This skips drag-adjusting events, sort restores, and restored selections other than
		// anchor restores, so the map is not redrawn for each interim update.
		if (mainControl == null || evt.getValueIsAdjusting() || getSelectionMode() == SELECTION_RESTORE_SORT || (isRestoringSelection() && !isRestoringSelectionAnchor())) {
			return;
		}
		JTable table = getTable();

		mainControl.setSelectedRoutePoints(
			routePoints,
			(RoutePointTableModel.RoutePointOutWrapper)getAnchorSelectedItem(),
			(getSelectionMode() == SELECTION_RESTORE_REFRESH),
			(table instanceof WTable && ((WTable)table).isMouseSelection()));
	}

	public void reset() {
		// Only the point table is emptied here. Addresses, the map and toll text are reset by the
		// routing control.
		tableModel.clear();
	}
}

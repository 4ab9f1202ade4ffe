/*
 * A table of a route's addresses, backed by a RouteAddressTableModel over this control's item
 * list. With a main control it installs commands to create, delete and move entries, find a route
 * and start a new route; help is always installed. The find-route action of this list and of the
 * main control is enabled only while the table holds at least two rows. Each selection change sets
 * the selected addresses as parameters of the ok, delete and move actions, and a settled selection
 * is reported to the main control. The constructor runs doInitialize at once unless lazy is true.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

public class JRouteAddressListControl extends JListControl {
	private static final long serialVersionUID = 1L;

	private JRoutingControl mainControl;

	/**
	 * Created in lazyInitialize, so reset and the commands need initialization to have run first.
	 */
	private RouteAddressTableModel tableModel;

	/** simple constructor. */
	public JRouteAddressListControl() {
		this(null, false);
	}
	
	public JRouteAddressListControl(boolean lazy) {
		this(null, lazy);
	}
	
	public JRouteAddressListControl(JRoutingControl control) {
		this(control, false);
	}
	
	public JRouteAddressListControl(JRoutingControl control, boolean lazy) {
		super("routeAddress", true);
		mainControl = control;
		// With lazy true the table, model and commands are not built here.
		if (!lazy) doInitialize();
	}
	
	@Override
	protected void lazyInitialize() {
		super.lazyInitialize();

		// The model wraps this control's item list, so changes through the model show in the
		// list's items.
		tableModel = new RouteAddressTableModel((ListModel)this.getItemList());
		tableModel.initTable(getTable());
		// Centered renderer for first column
		tableModel.getColumn(0)
			  .setCellRenderer(new DefaultTableCellRenderer() {
				  	private static final long serialVersionUID = 1L;
					
					// Centers the values of the first column; other columns keep their default
					// renderer.
					public Component getTableCellRendererComponent(JTable table, Object value,
			                                                       boolean isSelected, boolean hasFocus, int row, int column) {
						JLabel label = (JLabel)super.getTableCellRendererComponent(
								table, value, isSelected, hasFocus, row, column);
						label.setHorizontalAlignment(JLabel.CENTER);
						return label;
			        }
			  	});

		try {
			// Route commands exist only with a main control; the help command is installed either
			// way.
			if (mainControl != null) {
				installVetoableControlListener("routeAddress.createAction", new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						// Delegates to the route input panel, which clears itself for a new entry;
						// it does nothing if that panel is absent.
						if (mainControl != null && mainControl.getRouteInputControl() != null) {
							mainControl.getRouteInputControl().createNewAddress();
							return null;
						}
						return null;
					}
				});
				installVetoableControlListener(new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) return null;
						return mainControl.findRoute();
					}
				}, new ControlAction("findRouteAction", "findRoute", Resource.get(), this));
				installVetoableControlListener(new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) return null;
						mainControl.reset();
						return null;
					}
				}, new ControlAction("newRouteAction", "newRoute", Resource.get(), this));
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException {
						// The parameter is the selection array set by selectionChanged. The rows
						// are removed from the model, the main control's current route address is
						// cleared, and the removed array is returned.
						RouteAddress[] addresses = (RouteAddress[])parameter;
						tableModel.removeItems(addresses);
						if (mainControl != null) {
							mainControl.clearRouteAddress();
						}
						return addresses;
					}
				}), new ParameterControlAction("routeAddress.deleteAction", this));
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException {
						RouteAddress address = (RouteAddress)parameter;
						// An offset of -1 swaps the address with the row above; the move-down
						// command uses +1 for the row below.
						tableModel.swap(address, -1);
						return address;
					}
				}), new ParameterControlAction("routeAddress.moveUpAction", this));
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException {
						RouteAddress address = (RouteAddress)parameter;
						tableModel.swap(address, 1);
						return address;
					}
				}), new ParameterControlAction("routeAddress.moveDownAction", this));
			}
			installVetoableControlListener("helpAction", new HelpListener("routeAddressList"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				// The action state follows the row count: 1 row disables find route, and 2 or more
				// enable it.
				boolean routeEnabled = ((RouteAddressTableModel)evt.getSource()).getRowCount() >= 2;
				Action ownFindRouteAction = getAction("findRouteAction");
				if (ownFindRouteAction != null) ownFindRouteAction.setEnabled(routeEnabled);
				Action mainFindRouteAction = (
						mainControl != null ? mainControl.getAction("findRouteAction") : null);
				if (mainFindRouteAction != null) mainFindRouteAction.setEnabled(routeEnabled);
			}
		});

		installPopupActions(getId(), Resource.get());
		setDoubleClickCommand(null);
		setPreferredSize(new Dimension(300, 150));
		Action findRouteAction = getAction("findRouteAction");
		// Find route starts disabled and changes only when the model first fires a change.
		if (findRouteAction != null) findRouteAction.setEnabled(false);
	}
	
	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		RouteAddress[] addresses = (RouteAddress[])getSelectedItems();
		applyParameter(getAction("okAction"), addresses);
		applyParameter(getAction("routeAddress.deleteAction"), addresses);
		// Moves apply to a single selection only. For example, with 3 rows and row 2 selected, up
		// is possible and down is not. With several rows selected both move actions get null.
		boolean singleSelection = (addresses != null && addresses.length == 1);
		boolean upPossible = false; boolean downPossible = false;
		if (singleSelection) {
			int selectedRow = getTable().getSelectedRow();
			upPossible = (selectedRow > 0);
			downPossible = (selectedRow < getTable().getRowCount()-1);
		}
		applyParameter(getAction("routeAddress.moveUpAction"), (upPossible ? addresses[0] : null));
		applyParameter(getAction("routeAddress.moveDownAction"), (downPossible ? addresses[0] : null));
		
		// The selection is passed on only when it is final, the mode is not the sort restore, and
		// it is not a restore, unless the anchor itself is being restored. The last flag is true
		// only for mouse selection in a WTable.
		if (mainControl != null && !evt.getValueIsAdjusting() &&
				getSelectionMode() != SELECTION_RESTORE_SORT &&
				(!isRestoringSelection() || isRestoringSelectionAnchor())) 
		{
			JTable table = getTable();
			mainControl.setSelectedRouteAddresses(addresses,
					(RouteAddress)getAnchorSelectedItem(), 
					(getSelectionMode() == SELECTION_RESTORE_REFRESH),
					(table instanceof WTable && ((WTable)table).isMouseSelection()));
		}
	}

	public void reset() {
		// Empties the model, which needs lazyInitialize to have created it.
		tableModel.clear();
	}
	
}

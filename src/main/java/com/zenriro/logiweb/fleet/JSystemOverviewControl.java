/*
 * Configures the system-overview list control. On lazy initialization it wraps the item list in a
 * SystemOverviewTableModel, binds it to the table and makes it orderable through this control. It
 * also draws column 4 as an icon only, installs popup actions and keeps the selection across
 * refreshes. updateUI refreshes the vehicle table model translations first, but only when the
 * table's model is a VehicleTableModel.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The <code>JSystemOverviewControl</code> is the control of the "System Overview".
 */
public class JSystemOverviewControl extends JListControl {
	private static final long serialVersionUID = 1L;

	private static final Icon dtcoUpdatedIcon = SwingBuilder.getSmallIcon(
			"dtcoUpdated", Resource.get());

	/**
	 * Creates a system overview control.
	 */
	public JSystemOverviewControl() {
		super("systemOverview", "systemOverview", new JListComponent(), true);
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JListControl#lazyInitialize()
	 */
	protected void lazyInitialize() {
		super.lazyInitialize();
		AbstractListbasedTableModel tableModel = new SystemOverviewTableModel(
				(ListModel) getItemList());
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		// Every row of column 4 shows the same dtcoUpdated icon; the cell value is replaced by an
		// empty string before rendering.
		tableModel.getColumn(4).setCellRenderer(
				new DefaultTableCellRenderer() {
                    private static final long serialVersionUID = 1L;
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						JLabel l = (JLabel) super
								.getTableCellRendererComponent(table, "",
										isSelected, hasFocus, row, column);
						l.setIcon(dtcoUpdatedIcon);
						return l;
					}
				});
		installPopupActions(getCommandPrefix(), Resource.get());
		setRetainSelectionWhenRefresh(true);
	}

	public void export() {

	}

	/**
	 * Handles a selection change.
	 * 
	 * @param evt
	 *            the selection event
	 */
	public void selectionChanged(ListSelectionEvent evt) {
		super.selectionChanged(evt);
	}

	/**
	 * Reports a filter as applied in every case.
	 */
	public boolean isFilterApplied() {
		return true;
	}

	public void updateUI() {
		updateTranslations();
		super.updateUI();
	}

	public void updateTranslations() {
		if (getListComponent() != null) {
			if (getTable() != null) {
				TableModel tableModel = getTable().getModel();
				if (tableModel != null
						&& tableModel instanceof VehicleTableModel) {
					// Called statically on the class; the instance check only decides whether the
					// call happens.
					VehicleTableModel.updateTranslations();
				}
			}
		}
	}
}

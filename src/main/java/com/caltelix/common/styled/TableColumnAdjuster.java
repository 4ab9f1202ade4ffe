package com.caltelix.common.styled;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets a column's width to the widest of its header and cells.
 */
public class TableColumnAdjuster {
	private static final int SPACING = 6;
	private final JTable table;

	public TableColumnAdjuster(JTable table) {
		this.table = table;
	}

	/**
	 * @param onlyWider true: the column only grows
	 */
	public void adjustColumn(int column, boolean onlyWider) {
		if (column < 0 || column >= table.getColumnCount()) {
			return;
		}
		// a table not laid out yet (hidden screen) keeps the preferred widths, stored or first, that its first layout shares out
		if (table.getWidth() == 0) {
			return;
		}
		TableColumn tc = table.getColumnModel().getColumn(column);
		int width = 0;
		TableCellRenderer hr = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer()
				: table.getTableHeader() != null ? table.getTableHeader().getDefaultRenderer() : null;
		if (hr != null) {
			Component c = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
			width = c.getPreferredSize().width;
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			width = Math.max(width, c.getPreferredSize().width + table.getIntercellSpacing().width);
		}
		width += SPACING;
		if (onlyWider) {
			// grows from what is shown: a layout with a resizing column rescales the preferred widths (past the shown ones in a full list)
			width = Math.max(width, tc.getWidth());
		}
		if (table.getTableHeader() != null) {
			table.getTableHeader().setResizingColumn(tc);
		}
		tc.setPreferredWidth(width);
		tc.setWidth(width);
		if (table.getTableHeader() != null && table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
			// a table sharing its width lays out now, as after a drag: the columns after this one give or take the change
			// (the last column gets back to the list's edge) before a next fit makes another column the resizing one
			table.doLayout();
		}
		if (table.getTableHeader() != null) {
			// cleared after the pending layout: left set, later layouts would treat width changes as a drag
			SwingUtilities.invokeLater(() -> table.getTableHeader().setResizingColumn(null));
		}
	}
}

package com.caltelix.common.styled;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListModel;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.Callable;

/**
 * The table model of the styled lists: a list based model whose rows can be marked (the mark column of a
 * row markable FixedColumnTable). A mark belongs to the row's key, so it stays with the item when the rows
 * are sorted or loaded again.
 */
public abstract class StyledTableModel extends AbstractListbasedTableModel {
	private final Set<String> markedRows = new HashSet<String>();

	public StyledTableModel(String id, ResourceBundle resource, ListModel<?> listModel) {
		super(id, resource, listModel);
	}

	public StyledTableModel(String id, ResourceBundle resource, ListModel<?> listModel, int[] partial) {
		super(id, resource, listModel, partial);
	}

	public StyledTableModel(String id, ResourceBundle resource, ListModel<?> listModel, int[] partial, int fixedColumns) {
		super(id, resource, listModel, partial, fixedColumns);
	}

	/** The key of the row's item, e.g. its id; by default the row number. */
	public String getRowKey(int row) {
		return Integer.toString(row);
	}

	public boolean isRowMarked(int row) {
		return row >= 0 && markedRows.contains(getRowKey(row));
	}

	public void setRowMarked(int row, boolean marked) {
		if (row >= 0) {
			if (marked) {
				markedRows.add(getRowKey(row));
			} else {
				markedRows.remove(getRowKey(row));
			}
			fireTableRowsUpdated(row, row);
		}
	}

	/**
	 * Shows the columns the column dialog hands over (their numbers, Object[] of Integer; or a whole visibility
	 * map, int[]), rebuilds the table's columns and answers the model's visibility map.
	 */
	public class DefaultColumnVisibilityRefresher implements Callable {
		private final JTable table;

		public DefaultColumnVisibilityRefresher(JTable table) {
			this.table = table;
		}

		public Object call() {
			// so that reinitTable builds the table's columns anew from the model
			table.setAutoCreateColumnsFromModel(false);
			reinitTable(table);
			return getColumnVisibilityMap();
		}

		public Object call(Object parameter) {
			if (parameter instanceof Object[]) {
				int[] map = new int[getColumnVisibilityMap().length];
				for (Object column : (Object[]) parameter) {
					int c = ((Integer) column).intValue();
					if (c >= 0 && c < map.length) {
						map[c] = 1;
					}
				}
				setColumnVisibility(map);
			} else if (parameter instanceof int[]) {
				setColumnVisibility((int[]) parameter);
			}
			return call();
		}
	}
}

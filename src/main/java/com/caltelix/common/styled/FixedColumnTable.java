/*
 * Moves the leading columns of the table in a scroll pane's viewport into a second table in the
 * row header, so those columns stay in place while the rest scroll sideways. Both tables share one
 * model and one selection model, and the column objects themselves pass from one column model to
 * the other. A listener on the row header keeps vertical scrolling of both tables in step, and a
 * model listener points the fixed table at any new model of the main table.
 */
package com.caltelix.common.styled;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the first columns of the table in the scroll pane fixed at the left (in the row header) while the
 * others scroll. With row marks, the fixed table's first column is the mark column.
 */
public class FixedColumnTable {
	private final JTable mainTable;
	private final StyledTable fixedTable;

	public FixedColumnTable(int fixedColumns, JScrollPane scrollPane, boolean rowMarkable) {
		// The viewport's view must already be a JTable, or this cast throws.
		mainTable = (JTable) scrollPane.getViewport().getView();
		fixedTable = new StyledTable();
		// Without this, setModel would give the fixed table a column for every model column.
		fixedTable.setAutoCreateColumnsFromModel(false);
		fixedTable.setModel(mainTable.getModel());
		// A row selected in either table is selected in both.
		fixedTable.setSelectionModel(mainTable.getSelectionModel());
		fixedTable.setFocusable(false);
		fixedTable.setFixedColumnTable(true);
		fixedTable.setRowMarkable(rowMarkable);
		if (mainTable instanceof StyledTable) {
			((StyledTable) mainTable).setRowMarkable(rowMarkable);
		}
		TableColumnModel main = mainTable.getColumnModel();
		// Always takes column 0, because each removal shifts the rest left; with 3 fixed columns
		// and only 2 columns, both move and the loop stops.
		for (int i = 0; i < fixedColumns && main.getColumnCount() > 0; i++) {
			TableColumn column = main.getColumn(0);
			main.removeColumn(column);
			fixedTable.getColumnModel().addColumn(column);
		}
		fixedTable.setPreferredScrollableViewportSize(fixedTable.getPreferredSize());
		// Equal row heights keep the rows of both tables lined up.
		fixedTable.setRowHeight(mainTable.getRowHeight());
		scrollPane.setRowHeaderView(fixedTable);
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());
		// A scroll of the row header, such as the wheel over the fixed columns, moves the vertical
		// bar and with it the main viewport.
		scrollPane.getRowHeader().addChangeListener(e -> {
			JViewport viewport = (JViewport) e.getSource();
			scrollPane.getVerticalScrollBar().setValue(viewport.getViewPosition().y);
		});
		// Only the model is followed; the moved columns stay as they are.
		mainTable.addPropertyChangeListener("model", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				fixedTable.setModel(mainTable.getModel());
			}
		});
	}

	public JTable getFixedTable() {
		return fixedTable;
	}

	public JTable getMainTable() {
		return mainTable;
	}
}

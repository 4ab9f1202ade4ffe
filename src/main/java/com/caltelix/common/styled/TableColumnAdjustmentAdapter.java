package com.caltelix.common.styled;

import com.sun.scenario.Settings;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table column adjustment adapter.
 */
public class TableColumnAdjustmentAdapter extends MouseAdapter {

	private final JTable table;

	/**
	 * The table must already have a header; this adapter listens on it for clicks and motion.
	 */
	public TableColumnAdjustmentAdapter(final JTable table) {
		this.table = table;
		table.getTableHeader().addMouseListener(this);
		table.getTableHeader().addMouseMotionListener(this);
	}

	/**
	 * Auto resize on double click.
	 */
	@Override
	public void mouseClicked(final MouseEvent e) {
		// Only left double-clicks on a focusable table resize; non-focusable tables keep their
		// widths.
		if (table.isFocusable() && e.getClickCount() == 2 && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
			final TableColumnModel colModel = table.getColumnModel();
			final int vColIndex = colModel.getColumnIndexAtX(e.getX());
			int vLeftColIndex = -1;
			if (vColIndex == -1) {
				return;
			} else {
				final Rectangle headerRect = table.getTableHeader().getHeaderRect(vColIndex);

				// Shrinking the rectangle by 3 px per side (right side only for column 0) means
				// only clicks within 3 px of a column edge count. A click just left of a column's
				// start adjusts the column to its left.
				if (vColIndex == 0) {
					headerRect.width -= 3; // Hard-coded constant
				} else {
					headerRect.grow(-3, 0); // Hard-coded constant
				}

				if (!headerRect.contains(e.getX(), e.getY())) {
					vLeftColIndex = vColIndex;

					if (e.getX() < headerRect.x) {
						vLeftColIndex--;
					}

					final TableColumnAdjuster tca = new TableColumnAdjuster(table);
					tca.adjustColumn(vLeftColIndex, true);
					resizeLastColumn(table);
				}
			}
		}

		super.mouseClicked(e);
	}
	
	
	 @Override
     public void mouseReleased(MouseEvent e) {
         super.mouseReleased(e);
         // Redraws the header after a drag so the column edges and sort markers match the new
         // widths.
         table.getTableHeader().repaint();
     }
	
	/**
	 * Resize the last column.
	 * 
	 * @param table The table to calculate the last column.
	 */
	public static void resizeLastColumn(final JTable table) {
		// Enabled unless "last.column.resize" is false. The last column is first fitted to its
		// content, then widened to fill the parent. For example, with a parent of 800 and columns
		// totalling 700, it grows by 100.
		if (table.isFocusable() && Settings.getBoolean("last.column.resize", true)) {
			new TableColumnAdjuster(table).adjustColumn(table.getColumnCount() - 1, false);
			final int totalWidth = getTotalWidth(table);
			if (totalWidth < table.getParent().getWidth()) {
				final TableColumn lastColumn = table.getColumnModel().getColumn(table.getColumnCount() - 1);
				// Marks the column as resizing so the table's layout applies the new width to this
				// column.
				table.getTableHeader().setResizingColumn(lastColumn);
				lastColumn.setWidth(lastColumn.getWidth() + table.getParent().getWidth() - totalWidth);
			}
		}
	}

	
	/**
	 * Get the total width of a table.
	 * 
	 * @param table The table from which the total width is requested.
	 * @return The total width of the table.
	 */
	public static int getTotalWidth(final JTable table) {
		int sum = 0;
		for (int i = 0, c = table.getColumnCount(); i < c; i++) {
			sum += table.getColumnModel().getColumn(i).getWidth();
		}

		return sum;
	}
	
	
}

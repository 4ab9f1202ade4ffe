/*
 * Renders a table header cell as a panel that holds a DefaultTableCellRenderer label in the centre
 * for the text or icon, and a sorting label on the east side that shows an arrow for the model's
 * last sorted column. getTableCellRendererComponent fills both labels through initRenderer and
 * returns this same instance for every cell. The fields isFixedColumnHeader, isLastColumn,
 * hasFixedColumnWidth and preferredWidth therefore hold the state of the cell rendered last, and
 * getPreferredSize and paint read them afterwards. When the StyledTable's header size is above
 * one, the text is split at the separator and rebuilt as an HTML table with one row per line.
 */
package com.caltelix.common.styled;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer.
 */
public class StyledTableHeaderRenderer extends JLabel implements TableCellRenderer, StyledConstants {

	/**
	 * In multi-line headers the header text is split at this string, and each part becomes one
	 * row.
	 */
	private static final String LINE_SEPARATOR = "|";
	private final Icon tableMarkedIcon = SwingBuilder.getImageIcon("com/caltelix/common/styled/images/als_favorit_markieren.png");
	private final Icon ascendingIcon = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/xs/pfeil-sortierrichtung-aufsteigend.png");
	private final Icon descendingIcon = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/xs/pfeil-sortierrichtung-absteigend.png");

	/**
	 * These three flags are rewritten by initRenderer on each render call and read by paint, so
	 * they describe the cell that was rendered last.
	 */
	private boolean isFixedColumnHeader = false;
	private boolean isLastColumn = false;
	private boolean hasFixedColumnWidth = false;

	/**
	 * Contains the width of the biggest line of the renderer.
	 */
	private int preferredWidth = 0;

	/**
	 * The getHeight override reports at least 31 pixels whatever the laid-out height is. For
	 * example, a height of 20 gives 31.
	 */
	private final JLabel renderer = new DefaultTableCellRenderer() {
		@Override
		public int getHeight() {
			return 31 > super.getHeight() ? 31 : super.getHeight();
		}
	};

	/**
	 * This label stays hidden unless the rendered column is the model's last sorted column.
	 */
	private final JLabel sortingLabel = new JLabel() {
		@Override
		public int getHeight() {
			return 31 > super.getHeight() ? 31 : super.getHeight();
		}
	};

	public StyledTableHeaderRenderer() {
		setOpaque(true);
		setBackground(MAN_BACKGROUND_COLOR);
		setLayout(new BorderLayout());

		renderer.setOpaque(false);
		add(renderer, BorderLayout.CENTER);

		sortingLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		add(sortingLabel, BorderLayout.EAST);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The panel itself is returned, so the header paints the centre label and the sort arrow
		// together.
		initRenderer(renderer, table, value, isSelected, hasFocus, row, column);
		return this;
	}

	/**
	 * The background and the sort arrow are reset first because the instance is reused across
	 * columns. Without the reset, an arrow or highlight from the previously rendered column would
	 * carry over.
	 */
	protected void initRenderer(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		setBackground(MAN_BACKGROUND_COLOR);
		sortingLabel.setVisible(false);

		if (table != null) {
			isFixedColumnHeader = ((StyledTableCellRenderer)table.getDefaultRenderer(null)).isFixedColumnRenderer();
			// For example, with 5 columns, column 4 is the last one.
			isLastColumn = table.getColumnCount() == column + 1;

			final JTableHeader header = table.getTableHeader();
			if (header != null) {
				// A non-focusable header is read as fixed column widths, and paint then draws a
				// solid right edge.
				hasFixedColumnWidth = !header.isFocusable();
				renderer.setForeground(header.getForeground());
				renderer.setFont(header.getFont());
			}
		}

		// The marker column (column 0 of a fixed table) shows only the centred icon and no text.
		if (isFixedColumnHeader && column == 0) {

			renderer.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
			renderer.setHorizontalAlignment(JLabel.CENTER);
			renderer.setIcon(tableMarkedIcon);
			renderer.setText(null);
		} else {

			renderer.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
			renderer.setHorizontalAlignment(JLabel.LEFT);
			renderer.setIcon(null);
			renderer.setText(value == null ? "" : value.toString());

			final AbstractListbasedTableModel tableModel = (AbstractListbasedTableModel)table.getModel();
			// The view column is translated through getVisibleColumn and getOriginalColumn so it
			// can be compared with the model's last sort column index.
			final int originalColumn = tableModel.getOriginalColumn(tableModel.getVisibleColumn(table, column));

			// Workaround, I need the sort information about the other table.
			final JScrollPane pane = (JScrollPane)table.getParent().getParent();

			// The fixed table sits in the scroll pane's row header and the other table in its
			// viewport. Repainting the other header keeps its sort display in step when this
			// column is the sorted one.
			if (isFixedColumnHeader) {
				final JTable notFixedTable = (JTable)pane.getViewport().getView();
				if (tableModel.getLastSortOrderColumn() == originalColumn) {
					notFixedTable.getTableHeader().repaint();
				}
			} else if (pane.getRowHeader() != null) {
				final JTable fixedTable = (JTable)pane.getRowHeader().getView();
				if (tableModel.getLastSortOrderColumn() == originalColumn) {
					fixedTable.getTableHeader().repaint();
				}
			}

			// Mark the sorted column.
			if (tableModel.getLastSortOrderColumn() == originalColumn) {
				// The sorted column gets the arrow for the current direction, and the whole cell
				// background switches to the border colour.
				sortingLabel.setIcon(tableModel.isAscending() ? ascendingIcon : descendingIcon);
				sortingLabel.setVisible(true);
				setBackground(MAN_BORDER_COLOR);
			}
		}

		// Set the default preferred width.
		preferredWidth = super.getPreferredSize().width;

		// The table must be a StyledTable, and its header size is the number of text rows.
		final int headerSize = ((StyledTable)table).getHeaderSize();

		// Multi line header, except for the marker column of a fixed table.
		if (headerSize > 1 && !(isFixedColumnHeader && column == 0)) {
			// The padding border is dropped because the HTML table below takes the full column
			// width.
			renderer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			preferredWidth = 0;

			// Search the biggest line (horizontal).
			final FontMetrics fm = this.getFontMetrics(renderer.getFont());

			// Pack in a HTML table, to fit to the user defined headersize (vertical).
			final int columnWidth = table.getColumnModel().getColumn(column).getWidth();
			String[] splits = StringUtilities.split(renderer.getText(), LINE_SEPARATOR);

			// Last chance, if brackets found in the last line ...
			if (splits.length > 0 && splits.length < headerSize) {
				final String lastLine = splits[splits.length - 1].trim();
				if (lastLine.startsWith("[") && lastLine.endsWith("]")) {
					final List<String> splitList = new ArrayList<String>();
					splitList.add(new String(splits[0]));

					for (int i = 1, c = splits.length - 1; i < c; i++) {
						splitList.add(new String(splits[i]));
					}

					for (int i = 0, c = headerSize - splits.length; i < c; i++) {
						splitList.add("");
					}

					if (splits.length > 1) {
						splitList.add(new String(splits[splits.length - 1]));
					}

					splits = splitList.toArray(new String[0]);
				}
			}

			// The HTML table width is the column's current width, so the rows centre within the
			// column.
			final StringBuffer sb = new StringBuffer("<HTML><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"").append(columnWidth).append("\">");

			for (int i = 0; i < headerSize; i++) {
				// Rows without a line get a non-breaking space so the header keeps its height.
				// Only the last row carries the colour attribute.
				sb.append("<tr align=\"center\" ").append(i == headerSize - 1 ? "color=\"rgb(131,138,146)\"" : "").append(">").append(i < splits.length ? splits[i].trim() : "&nbsp").append("</tr>");

				// preferredWidth ends as the pixel width of the widest trimmed line.
				if (i < splits.length && fm.stringWidth(splits[i].trim()) > preferredWidth) {
					preferredWidth = fm.stringWidth(splits[i].trim());
				}
			}

			// For example, a widest line of 80 px gives 100.
			preferredWidth += 20; // Add 2 x 10px to the biggest line length.
			sb.append("</table></HTML>");
			renderer.setText(sb.toString());
		}
	}

	@Override
	public Dimension getPreferredSize() {

		final Dimension size = super.getPreferredSize();

		// A width computed by initRenderer wins, with the sort arrow's width added only while the
		// arrow is shown. At 0 the width is the sum of both labels. The height always comes from
		// the layout.
		if (preferredWidth > 0) {
			size.width = preferredWidth;

			if (sortingLabel.isVisible()) {
				size.width += sortingLabel.getPreferredSize().width;
			}
		} else {
			size.width = renderer.getPreferredSize().width + sortingLabel.getPreferredSize().width;
		}

		return size;
	}

	@Override
	public void paint(Graphics g) {
		// After the children are painted, a bottom line is drawn in the border colour.
		super.paint(g);
		final Graphics2D g2 = ((Graphics2D)g);
		g2.setPaint(MAN_BORDER_COLOR);
		g2.drawLine(0, this.getHeight() - 1, this.getWidth(), this.getHeight() - 1);

		// Reads as hasFixedColumnWidth or (fixed table and last column): these get a solid right
		// edge. Other columns except the last get an edge fading from the border colour at the top
		// to the background at the bottom. The last column of a non-fixed table gets no right
		// edge.
		if (hasFixedColumnWidth || isFixedColumnHeader && isLastColumn) {
			g2.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight());
		} else if (!isLastColumn) {
			g2.setPaint(new GradientPaint(this.getWidth() - 1, 0, MAN_BORDER_COLOR,
				this.getWidth() - 1, this.getHeight(), MAN_BACKGROUND_COLOR));
			g2.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight());
		}
	}
}

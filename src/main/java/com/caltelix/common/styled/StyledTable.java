package com.caltelix.common.styled;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.zenriro.common.swing.WTable;

/**
 * A table in the styled look. It tracks the cell under the mouse for the renderers, knows whether it is the
 * fixed (left) part of a FixedColumnTable and whether its first column marks rows, and has header rows of
 * headerSize text lines.
 */
public class StyledTable extends WTable implements StyledConstants {
	private static final long serialVersionUID = 1L;
	private int rowAtMouse = -1;
	private int columnAtMouse = -1;
	private int headerSize = 1;
	private boolean fixedColumnTable;
	private boolean rowMarkable;
	/** The renderer asked for by a null column class (the header renderer reads its fixed column mark). */
	private final StyledTableCellRenderer styledRenderer = new StyledTableCellRenderer();

	public StyledTable() {
		super();
		setSelectionBackground(MAN_TABLE_SELECTION_COLOR);
		setGridColor(MAN_BORDER_COLOR);
		setFont(MAN_REGULAR_FONT);
		MouseAdapter tracker = new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				setCellAtMouse(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setCellAtMouse(-1, -1);
			}
		};
		addMouseListener(tracker);
		addMouseMotionListener(tracker);
		// a double click on a header border fits the column to its content
		new TableColumnAdjustmentAdapter(this);
	}

	public StyledTable(TableModel model) {
		this();
		setModel(model);
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new WTableHeader(columnModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {
				// The styled header renderer has no height of its own: the header is headerSize lines high.
				Dimension size = super.getPreferredSize();
				size.height = Math.max(size.height, headerSize * getFontMetrics(getFont()).getHeight() + 6);
				return size;
			}
		};
	}

	private void setCellAtMouse(int row, int column) {
		if (row != rowAtMouse || column != columnAtMouse) {
			rowAtMouse = row;
			columnAtMouse = column;
			repaint();
		}
	}

	public int getRowAtMouse() {
		return rowAtMouse;
	}

	public int getColumnAtMouse() {
		return columnAtMouse;
	}

	public int getHeaderSize() {
		return headerSize;
	}

	public void setHeaderSize(int headerSize) {
		this.headerSize = headerSize;
		if (getTableHeader() != null) {
			getTableHeader().resizeAndRepaint();
		}
	}

	public boolean isFixedColumnTable() {
		return fixedColumnTable;
	}

	public void setFixedColumnTable(boolean fixedColumnTable) {
		this.fixedColumnTable = fixedColumnTable;
		styledRenderer.setAsFixedColumnRenderer(fixedColumnTable);
	}

	@Override
	public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
		return columnClass == null ? styledRenderer : super.getDefaultRenderer(columnClass);
	}

	public boolean isRowMarkable() {
		return rowMarkable;
	}

	public void setRowMarkable(boolean rowMarkable) {
		this.rowMarkable = rowMarkable;
	}
}

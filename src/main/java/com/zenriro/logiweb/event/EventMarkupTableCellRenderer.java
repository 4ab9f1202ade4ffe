package com.zenriro.logiweb.event;

import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * Styled table cell renderer that colours a cell with an event markup (see TEventMarkupLabel).
 * Subclasses adapt the cell in setValue and switch the markup on with setMarkupEnabled/setMarkup.
 */
public class EventMarkupTableCellRenderer extends StyledTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private int markup = 0;
	private boolean markupEnabled = false;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// reset what a previous cell's markup changed
		setFont(MAN_REGULAR_FONT);
		setForeground(table.getForeground());
		setOpaque(false);

		setValue(table, value, row, column);

		if (markupEnabled) {
			Border border = getBorder();
			TEventMarkupLabel.doCellRendering(this, true, markup, table);
			setBorder(border);
		}
		return this;
	}

	/**
	 * Adapts the cell to the value; the text is already set from the value.
	 */
	protected void setValue(JTable table, Object value, int row, int column) {
	}

	public void setMarkup(int markup) {
		this.markup = markup;
	}

	public void setMarkupEnabled(boolean enable) {
		this.markupEnabled = enable;
	}
}

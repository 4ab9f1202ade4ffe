package com.caltelix.common.styled;

import com.zenriro.common.util.Translator;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Cell renderer to match the styled theme
 * extending the JLabel class
 */
public class StyledTableCellRenderer extends JLabel implements TableCellRenderer, StyledConstants {
    /**
     * One instance renders every cell, so each per-cell field is set again on every call.
     */
    public StyledTableCellRenderer() {
        super();
        setFont(StyledConstants.MAN_REGULAR_FONT);
    }

    // fields for drawing the component
    protected boolean isSelected = false;
    private boolean isRowMarkable = false;
    private boolean isMarked = false;
    private boolean isFixedColumnRenderer = false;
    private boolean isFirstFixedColumn = false;
    private boolean isLastFixedColumn = false;
    private boolean isMouseOver = false;
    private boolean hasFixedColumnWidth = false;
    /**
     * Starting maximum width of the row-number column. The width only ever grows from here.
     */
    private static final int markingColumnMaxWidth = 27;
    private int markingColumnWidth = 0;

    // Color to display for states
    private java.awt.Color stateBGColor = null;


    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        // fill background
        java.awt.Color bg;
        if (isFirstFixedColumn) {
            bg = isMouseOver ? MAN_MARKING_COLOR : MAN_BACKGROUND_COLOR;
        } else {
            bg = getStateBGColor() != null ? getStateBGColor() : java.awt.Color.white;
        }
        g2.setPaint(bg);
        g2.fillRect(0, 1, getWidth(), getHeight());

        // draw text
        super.paintComponent(g);

        // drawing table shadow
        g2.setPaint(new GradientPaint(0, getHeight() - 8, new Color(48, 60, 73, 0), 0, getHeight(), new Color(48, 60, 73, 14)));
        g2.fillRect(0, getHeight() - 8, getWidth(), getHeight());

        //draw bottom border
        g2.setPaint(MAN_BORDER_COLOR);
        g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);

        if (isLastFixedColumn || hasFixedColumnWidth) {
            g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
        }

        // draw selection/marking
        if ((isSelected || isMarked) && (!isFirstFixedColumn || isMarked)) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));

            java.awt.Color color;
            if (isFirstFixedColumn) color = MAN_HEADER_SELECTION_COLOR;
            else color = isSelected ? MAN_SELECTION_COLOR : MAN_MARKING_COLOR;

            g2.setPaint(color);
            g2.fillRect(0, 1, getWidth(), getHeight());
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        /* standard properties */
        this.isSelected = isSelected;
        // A table that cannot take focus is treated as a fixed-width table and gets a right border
        // on every cell.
        hasFixedColumnWidth = !table.isFocusable();

        // track whether the mouse hovers over this cell
        if (table instanceof StyledTable) {
            isMouseOver = ((StyledTable) table).getRowAtMouse() == row && ((StyledTable) table).getColumnAtMouse() == column;
        }


        // mark all cells from a marked row
        isMarked = false;
        TableModel model = table.getModel();
        if (model instanceof StyledTableModel) {
            isMarked = ((StyledTableModel) model).isRowMarked(row);
        }

        // mark renderer
        isFirstFixedColumn = isFixedColumnRenderer && column == 0;
        isLastFixedColumn = isFixedColumnRenderer && table.getColumnCount() == column + 1;

        // set the text properties
        setBorder(new EmptyBorder(0, 6, 0, 0));
        setHorizontalAlignment((this.isRowMarkable && this.isFirstFixedColumn) ? SwingConstants.CENTER : SwingConstants.LEFT);
        // In the row-number column the text is the 1-based row number, and the value is ignored.
        // Elsewhere a null value gives null text.
        setText(((this.isRowMarkable && this.isFirstFixedColumn) ? Integer.toString(row + 1) : (value != null ? value.toString() : null)));

        // style the marking cells (for highlighting etc.)
        if (this.isRowMarkable && this.isFirstFixedColumn) {
            this.setBorder(new EmptyBorder(0, 0, 0, 0));

            // dynamic resizing
            TableColumn col = table.getColumnModel().getColumn(0);
            if (this.markingColumnWidth == 0) { // initial setting
                this.markingColumnWidth = markingColumnMaxWidth;
                col.setMaxWidth(this.markingColumnWidth);
            }

            FontMetrics metrics = table.getFontMetrics(table.getFont());
            int width = metrics.stringWidth(this.getText()) + 12;

            // Only widens the column, never narrows it. For example, a number 20 px wide needs 20
            // + 12 = 32 > 27, so the maximum becomes 32 and stays there.
            if (this.markingColumnWidth < width) {
                this.markingColumnWidth = width;
                col.setMaxWidth(this.markingColumnWidth);
            }
        }

        // Cleared for every other cell so the tooltip does not carry over from the reused
        // instance.
        setToolTipText((this.isFirstFixedColumn && this.isMouseOver) ? Translator.get("tooltip.markRow") : null);
        return this;
    }

    /*
    Set field isFixedColumnRenderer, so the other methods
    know that the current instance of StyledTableCellRenderer is
    used for the fixed column renderer and needs to format it in
    a specific way
    */

    public void setAsFixedColumnRenderer(boolean b) {
        this.isFixedColumnRenderer = b;
    }

    public boolean isFixedColumnRenderer() {
        return this.isFixedColumnRenderer;
    }

    public void setRowMarkable(boolean b) {
        this.isRowMarkable = b;
    }


    /**
     * Returns the state background color
     */
    public java.awt.Color getStateBGColor() {
        return stateBGColor;
    }

    /**
     * Sets the state background color
     *
     * @param stateBGColor
     */
    public void setStateBGColor(java.awt.Color stateBGColor) {
        this.stateBGColor = stateBGColor;
    }
}

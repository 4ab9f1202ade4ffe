/*
 * Draws thin black rectangles around every child of a container, with an optional outline around
 * the container itself, for grid-style printouts. paint reads the container given to the
 * constructor or setContainer. Each child's cell comes from getGrid: its bounds, grown by the
 * layout's gaps or insets from getInsets and trimmed at the container's right or bottom edge.
 * shiftTop moves every rectangle up one pixel. paint restores the caller's color, but the 0.3
 * stroke stays set on the Graphics.
 */
package com.zenriro.common.swing.print;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.io.Serializable;

public class GridPainter implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Container container;

    private boolean border;

    private boolean shiftTop;

    public GridPainter() {
        this(null, false);
    }

    public GridPainter(Container container, boolean border) {
        setContainer(container);
        setBorder(border);
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public boolean isBorder() {
        return border;
    }

    /**
     * Requires a non-null container and a Graphics that is a Graphics2D; otherwise the cast or
     * size lookup throws.
     */
    public void paint(Graphics g) {
        Color color = g.getColor();

        g.setColor(Color.black);
        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke(0.3f));
        Dimension s = container.getSize();
        if (isBorder()) {
          if (isShiftTop()) {
            // With shiftTop the outline starts at y -1, so its top edge lies just above the
            // container.
            g.drawRect(0, -1, s.width - 1, s.height - 1);
          } else {
            g.drawRect(0, 0, s.width - 1, s.height - 1);
          }
        }
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            Rectangle r = getGrid(container, children[i]);
            if (isShiftTop()) {
                r.y--;
            }
            // Cells whose width or height is zero after the adjustments are not drawn.
            if (r.height != 0 && r.width != 0) {
              g.drawRect(r.x, r.y, r.width, r.height);
            }
        }

        g.setColor(color);
    }

    /**
     * Example: parent 100x50, child bounds (90, 0, 10, 20), layout with no gaps. Then x+width =
     * 100 > 99, so width drops to 9 and the right line lands on x 99, inside the parent.
     */
    public static Rectangle getGrid(Container parent, Component child) {
        Dimension d = parent.getSize();
        Rectangle r = child.getBounds();
        Insets ins = getInsets(parent, child);
        if (ins != null) {
            r.y -= ins.top;
            r.x -= ins.left;
            r.width += ins.left + ins.right;
            r.height += ins.top + ins.bottom;
        }
        r.width -= (r.x + r.width) > (d.width - 1) ? 1 : 0;
        r.height -= (r.y + r.height) > (d.height - 1) ? 1 : 0;
        return r;
    }

    /**
     * Returns the child's GridBag insets, or the vertical and horizontal gaps of a Border, Flow or
     * Grid layout. Any other layout gives null, and the bounds stay as they are.
     */
    private static Insets getInsets(Container parent, Component c) {
        LayoutManager ly = parent.getLayout();
        if (ly instanceof GridBagLayout) {
            GridBagLayout l = (GridBagLayout) ly;
            GridBagConstraints gbc = l.getConstraints(c);
            return gbc.insets;
        }

        if (ly instanceof BorderLayout) {
            BorderLayout l = (BorderLayout) ly;
            return new Insets(l.getVgap(), l.getHgap(), l.getVgap(), l
                    .getHgap());
        }
        if (ly instanceof FlowLayout) {
            FlowLayout l = (FlowLayout) ly;
            return new Insets(l.getVgap(), l.getHgap(), l.getVgap(), l
                    .getHgap());
        }
        if (ly instanceof GridLayout) {
            GridLayout l = (GridLayout) ly;
            return new Insets(l.getVgap(), l.getHgap(), l.getVgap(), l
                    .getHgap());
        }
        return null;
    }

    public void setShiftTop(boolean newShiftTop) {
      shiftTop = newShiftTop;
    }

    public boolean isShiftTop() {
      return shiftTop;
    }
}

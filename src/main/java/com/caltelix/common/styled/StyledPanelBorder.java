/*
 * Draws one-pixel lines on the sides chosen at construction and reserves one pixel of inset on
 * each drawn side, so the panel's content never covers a line.
 */
package com.caltelix.common.styled;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel lines on the chosen sides of a panel; the top line may have a colour of its own.
 */
public class StyledPanelBorder extends AbstractBorder implements StyledConstants {
	private static final long serialVersionUID = 1L;
	private final boolean top, left, bottom, right;
	private Color topColor = MAN_BORDER_COLOR;

	public StyledPanelBorder() {
		this(true, true, true, true);
	}

	public StyledPanelBorder(boolean top, boolean left, boolean bottom, boolean right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public void setTopColor(Color topColor) {
		this.topColor = topColor;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Only the top line uses topColor; the colour is switched back before the other sides.
		g.setColor(topColor);
		// The last pixel is at x + width - 1: a width of 100 draws from x to x + 99.
		if (top) g.drawLine(x, y, x + width - 1, y);
		g.setColor(MAN_BORDER_COLOR);
		if (left) g.drawLine(x, y, x, y + height - 1);
		if (bottom) g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		if (right) g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// The insets follow the drawn sides; the default constructor gives 1 on all four.
		return new Insets(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0);
	}
}

/*
 * Builds small square and round icons filled with a colour that can be changed after creation, so
 * one icon can show a changing state when it is repainted. Both shapes are drawn with size - 1 so
 * that the outline fits inside the size reported by getIconWidth and getIconHeight.
 */
package com.zenriro.common.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Small coloured state icons (box or dot); a null colour draws only the outline.
 */
public class ZenriroIconFactory {

	public static ColoredBoxIcon createColoredBoxIcon() {
		// The default is 12 pixels with no colour, which draws only the outline.
		return new ColoredBoxIcon(null, 12, true);
	}

	public static ColoredBoxIcon createColoredBoxIcon(Color color, int size, boolean outlined) {
		return new ColoredBoxIcon(color, size, outlined);
	}

	public static ColoredDotIcon createColoredDotIcon() {
		return new ColoredDotIcon(null, 12);
	}

	public static class ColoredBoxIcon implements Icon {

		private Color color;
		private final int size;
		private final boolean outlined;

		public ColoredBoxIcon(Color color, int size, boolean outlined) {
			this.color = color;
			this.size = size;
			this.outlined = outlined;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public Color getColor() {
			return color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (color != null) {
				g.setColor(color);
				// With size 12, fillRect covers 11x11 pixels and drawRect spans pixels x to x+11,
				// which is exactly the 12 reported.
				g.fillRect(x, y, size - 1, size - 1);
			}
			// A null colour forces the outline even when outlined is false, so the icon never
			// paints nothing.
			if (outlined || color == null) {
				g.setColor(Color.darkGray);
				g.drawRect(x, y, size - 1, size - 1);
			}
		}

		public int getIconWidth() {
			return size;
		}

		public int getIconHeight() {
			return size;
		}
	}

	public static class ColoredDotIcon extends ColoredBoxIcon {

		public ColoredDotIcon(Color color, int size) {
			super(color, size, true);
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Works on a copy, so the antialiasing hint and colour do not leak into the caller's
			// Graphics; the copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (getColor() != null) {
				g2.setColor(getColor());
				g2.fillOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}
			// The dot is always outlined.
			g2.setColor(Color.darkGray);
			g2.drawOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
			g2.dispose();
		}
	}
}

/*
 * Draws a pie of the positive values, each slice's angle in proportion to its share of their sum,
 * with an optional label printed inside each slice.
 */
package com.zenriro.common.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.Serializable;

/**
 * Draws the values as slices of a pie, clockwise from the top.
 */
public class PiePlotter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 prints no labels.
	 */
	private int valuePart = -1;
	private Color valueColor = Color.black;
	private int valueDigits;

	/** Prints part (0 value, 1 description, 2 percentage) with digits in each slice. */
	public void setPaintValues(int part, Color color, int digits) {
		valuePart = part;
		valueColor = color;
		valueDigits = digits;
	}

	void plot(Graphics2D g, ValueList values, Rectangle r) {
		double sum = 0;
		for (Value v : values)
			sum += Math.max(0, v.getValue());
		// Diameter of the largest circle that fits, less an 8 pixel margin.
		int d = Math.min(r.width, r.height) - 8;
		// Negative values count as zero; with no positive sum or no room nothing is drawn.
		if (sum <= 0 || d <= 0)
			return;
		int x = r.x + (r.width - d) / 2, y = r.y + (r.height - d) / 2;
		// Arc2D angles run counterclockwise from three o'clock, so 90 is the top and negative
		// extents go clockwise.
		double start = 90;
		FontMetrics fm = g.getFontMetrics();
		for (Value v : values) {
			// Example: values 1 and 3 give extents of 90 and 270 degrees.
			double extent = 360 * Math.max(0, v.getValue()) / sum;
			Arc2D slice = new Arc2D.Double(x, y, d, d, start, -extent, Arc2D.PIE);
			Color c = Plotter.colorOf(v, values);
			g.setColor(c);
			g.fill(slice);
			g.setColor(c.darker());
			g.draw(slice);
			if (valuePart >= 0 && extent > 0) {
				String text = Axis.printPart(v, valuePart, valueDigits);
				double a = Math.toRadians(start - extent / 2);
				// The label sits at the slice's middle angle, 0.3 of the diameter from the centre;
				// sin is subtracted because screen y grows downward.
				int cx = x + d / 2 + (int) (Math.cos(a) * d * 0.3), cy = y + d / 2 - (int) (Math.sin(a) * d * 0.3);
				g.setColor(valueColor);
				g.drawString(text, cx - fm.stringWidth(text) / 2, cy + fm.getAscent() / 2);
			}
			start -= extent;
		}
	}
}

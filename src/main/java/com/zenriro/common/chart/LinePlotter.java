/*
 * Plots a value list as one polyline through the centres of equal category slots, then draws
 * optional dots and value texts at each point.
 */
package com.zenriro.common.chart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Joins the values by a line, with a dot at each value if asked.
 */
public class LinePlotter extends Plotter {

	private static final long serialVersionUID = 1L;

	private LineStyle lineStyle = new LineStyle(1);
	private boolean paintDots;

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	public void setPaintDots(boolean paintDots) {
		this.paintDots = paintDots;
	}

	@Override
	protected void plot(Graphics g, ValueList values, Rectangle area, boolean horizontal,
			boolean percentScale, double pixelPerValue, double offset) {
		int n = values.size();
		int[] xs = new int[n], ys = new int[n];
		// Equal slots along the category axis; Math.max avoids dividing by zero for an empty list.
		double slot = (horizontal ? area.height : area.width) / (double) Math.max(n, 1);
		for (int i = 0; i < n; i++) {
			Value v = values.get(i);
			// Pixel distance from the origin side, e.g. pixelPerValue 2, value 30, offset 10 gives
			// 40.
			int p = (int) (pixelPerValue * ((percentScale ? v.getPercentage() : v.getValue()) - offset));
			// Centre of slot i, e.g. slot 50 puts value 0 at 25 and value 1 at 75 pixels in.
			int c = (int) ((horizontal ? area.y : area.x) + (i + 0.5) * slot);
			xs[i] = horizontal ? area.x + p : c;
			// Screen y grows downward, so vertical values are measured up from the bottom edge.
			ys[i] = horizontal ? c : area.y + area.height - p;
		}
		Graphics2D g2 = (Graphics2D) g;
		// A null value makes colorOf fall back to the list colour, or gray.
		lineStyle.apply(g2, colorOf(null, values));
		g2.drawPolyline(xs, ys, n);
		for (int i = 0; i < n; i++) {
			Value v = values.get(i);
			if (paintDots) {
				g.setColor(colorOf(v, values));
				g.fillOval(xs[i] - 3, ys[i] - 3, 7, 7);
			}
			String text = valueText(v);
			if (text != null) {
				g.setColor(valueColor);
				// Texts go right of the point when horizontal, centred above it otherwise.
				if (horizontal)
					g.drawString(text, xs[i] + 4 + valueOffset, ys[i] + g.getFontMetrics().getAscent() / 2);
				else
					g.drawString(text, xs[i] - g.getFontMetrics().stringWidth(text) / 2, ys[i] - 4 - valueOffset);
			}
		}
	}
}

/*
 * Draws one value list as bars, giving each value an equal slot along the category side of the
 * plot area. plot computes the slot and bar thickness and hands each value to drawYBar or
 * drawXBar. Those turn the value into a bar length from pixelPerValue and offset and place an
 * optional value text. paintValueBar then fills the bar, adds a lighter top face and a darker side
 * face when the depth is positive, and outlines it.
 */
package com.zenriro.common.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Draws each value as a bar, in 3D with a top and a side face if the depth is above 0.
 */
public class BarPlotter extends Plotter {

	private static final long serialVersionUID = 1L;

	@Override
	protected void plot(Graphics g, ValueList values, Rectangle area, boolean horizontal,
			boolean percentScale, double pixelPerValue, double offset) {
		int n = values.size();
		// The category length is the height for horizontal bars and the width otherwise; Math.max
		// avoids dividing by zero for an empty list. E.g. a width of 300 with 5 values gives slot
		// 60.
		double slot = (horizontal ? area.height : area.width) / (double) Math.max(n, 1);
		// Bars take 60% of their slot and are at least one pixel thick, e.g. slot 60 gives 36.
		int thickness = Math.max(1, (int) (slot * 0.6));
		for (int i = 0; i < n; i++) {
			// The centre of slot i, e.g. slot 60 puts the first bar's centre 30 pixels in; the bar
			// then starts half its thickness before it.
			int center = (int) ((horizontal ? area.y : area.x) + (i + 0.5) * slot);
			if (horizontal)
				drawXBar(g, values.get(i), values, area.x, center - thickness / 2, thickness, depth3D,
						percentScale, pixelPerValue, offset);
			else
				drawYBar(g, values.get(i), values, center - thickness / 2, area.y + area.height, thickness,
						depth3D, percentScale, pixelPerValue, offset);
		}
	}

	/** A vertical bar with its left side at x, standing on y. */
	protected void drawYBar(Graphics g, Value value, ValueList valueList, int x, int y, int barWidth,
			int depth3D, boolean percentScale, double pixelPerValue, double offset) {
		// A null value leaves its slot empty.
		if (value == null)
			return;
		double v = percentScale ? value.getPercentage() : value.getValue();
		// The height is the value above the offset, scaled and floored at 0, so values below the
		// offset draw no bar, e.g. pixelPerValue 2, v 50 and offset 10 give h 80.
		int h = Math.max(0, (int) (pixelPerValue * (v - offset)));
		String text = valueText(value);
		Point at = null;
		if (text != null) {
			FontMetrics fm = g.getFontMetrics();
			// The text is centred over the bar including its 3D depth, and sits above the top face
			// by valueOffset plus 2 pixels.
			at = new Point(x + (barWidth + depth3D - fm.stringWidth(text)) / 2, y - h - depth3D - valueOffset - 2);
		}
		// y is the baseline, so the bar's top edge is h pixels above it.
		paintValueBar(g, colorOf(value, valueList), x, y - h, barWidth, h, depth3D, text, at);
	}

	/** A horizontal bar with its top at y, starting at x. */
	protected void drawXBar(Graphics g, Value value, ValueList valueList, int x, int y, int barHeight,
			int depth3D, boolean percentScale, double pixelPerValue, double offset) {
		if (value == null)
			return;
		double v = percentScale ? value.getPercentage() : value.getValue();
		// The bar length is computed like the height in drawYBar, and values below the offset give
		// width 0.
		int w = Math.max(0, (int) (pixelPerValue * (v - offset)));
		String text = valueText(value);
		Point at = null;
		if (text != null) {
			FontMetrics fm = g.getFontMetrics();
			// The text starts past the bar's end and side face and is centred vertically on the
			// bar using the font ascent.
			at = new Point(x + w + depth3D + valueOffset + 2, y + (barHeight + fm.getAscent()) / 2 - 1);
		}
		paintValueBar(g, colorOf(value, valueList), x, y, w, barHeight, depth3D, text, at);
	}

	/** Fills the bar (x, y, width, height) in color, with faces depth deep; text, if any, at textAt. */
	protected void paintValueBar(Graphics g, Color color, int x, int y, int width, int height, int depth,
			String text, Point textAt) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
		if (depth > 0) {
			g.setColor(color.brighter());
			// The top face is a parallelogram from the front top edge, shifted depth pixels right
			// and up.
			g.fillPolygon(new Polygon(new int[] { x, x + depth, x + width + depth, x + width },
					new int[] { y, y - depth, y - depth, y }, 4));
			g.setColor(color.darker());
			// The side face joins the front right edge to the same edge shifted depth pixels right
			// and up.
			g.fillPolygon(new Polygon(new int[] { x + width, x + width + depth, x + width + depth, x + width },
					new int[] { y, y - depth, y + height - depth, y + height }, 4));
		}
		// Only bars larger than 2 pixels each way get the outline, which is drawn inside the
		// filled area so thin bars keep their colour.
		if (width > 2 && height > 2) {
			g.setColor(color.darker());
			g.drawRect(x, y, width - 1, height - 1);
		}
		// Both draw methods set textAt whenever they pass a text, so it is non-null here.
		if (text != null) {
			g.setColor(valueColor);
			g.drawString(text, textAt.x, textAt.y);
		}
	}
}

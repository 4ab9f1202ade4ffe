package com.zenriro.common.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * The colour and width of a line; without a colour the line takes the colour of what it draws.
 */
public class LineStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Color color;
	private final int width;

	public LineStyle(int width) {
		this(null, width);
	}

	public LineStyle(Color color, int width) {
		this.color = color;
		this.width = width;
	}

	/** Sets colour (or fallback) and stroke on g. */
	public void apply(Graphics2D g, Color fallback) {
		g.setColor(color != null ? color : fallback);
		g.setStroke(new BasicStroke(width));
	}
}

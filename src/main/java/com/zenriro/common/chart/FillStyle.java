package com.zenriro.common.chart;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A plain colour or a gradient from one colour to another: direction 1 left to right, 2 top to
 * bottom.
 */
public class FillStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Color from;
	private final Color to;
	private final int direction;

	public FillStyle(Color color) {
		this(color, color, 0);
	}

	public FillStyle(Color from, Color to, int direction) {
		this.from = from;
		this.to = to;
		this.direction = direction;
	}

	public void fill(Graphics2D g, Rectangle r) {
		if (direction == 1)
			g.setPaint(new GradientPaint(r.x, r.y, from, r.x + r.width, r.y, to));
		else if (direction == 2)
			g.setPaint(new GradientPaint(r.x, r.y, from, r.x, r.y + r.height, to));
		else
			g.setPaint(from);
		g.fill(r);
	}
}

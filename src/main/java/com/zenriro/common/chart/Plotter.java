package com.zenriro.common.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Draws the values of a ScalableChart into its plot area, one category slot per value.
 */
public abstract class Plotter implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int depth3D;
	/** The part printed at each value (see Axis.printPart), -1 for none. */
	protected int valuePart = -1;
	protected int valueOffset;
	protected Color valueColor = Color.black;
	protected int valueDigits;

	public void set3DDepth(int depth) {
		depth3D = depth;
	}

	/** Prints part (0 value, 1 description, 2 percentage) with digits offset pixels beside each value. */
	public void setPaintValues(int part, int offset, Color color, int digits) {
		valuePart = part;
		valueOffset = offset;
		valueColor = color;
		valueDigits = digits;
	}

	/** The text printed at v, null if none. */
	protected String valueText(Value v) {
		return valuePart < 0 ? null : Axis.printPart(v, valuePart, valueDigits);
	}

	/**
	 * horizontal: the categories lie along the y axis and the values grow to the right. A value v is
	 * drawn pixelPerValue * (v - offset) pixels from the origin side of area.
	 */
	protected abstract void plot(Graphics g, ValueList values, Rectangle area, boolean horizontal,
			boolean percentScale, double pixelPerValue, double offset);

	static Color colorOf(Value v, ValueList list) {
		if (v != null && v.getColor() != null)
			return v.getColor();
		return list != null && list.getColor() != null ? list.getColor() : Color.gray;
	}
}

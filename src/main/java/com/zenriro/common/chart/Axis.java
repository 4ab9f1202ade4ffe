package com.zenriro.common.chart;

import java.awt.Color;
import java.io.Serializable;

/**
 * One axis of a ScalableChart. As value axis it holds the scale (origin, step, number of ticks) and
 * the grid; as category axis the label lines of each value: per entry of the label order 0 the
 * value, 1 the description, 2 the percentage, each under an optional caption.
 */
public class Axis implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ticks;
	private double step;
	private boolean percentScale;
	private double percentMax = 1.0;
	private double originMultiple;
	private boolean floatScale;
	private boolean scaleWithMeasurement;
	private int[] labelOrder = { 1 };
	private String[] labelCaptions;
	private double scaleHeightFactor = 1.5;
	private int tickStyle = 1;
	private Color bottomColor = Color.gray;
	private int labelOrientation;
	private LineStyle grid;
	private LineStyle zeroGrid;

	// the scale computed by scale()
	double origin;
	double tickStep;
	int tickCount;

	/** At least ticks tick marks step apart; a larger range takes a multiple of step. */
	public void setValueScale(int ticks, double step) {
		this.ticks = ticks;
		this.step = step;
	}

	public void setPercentScale(boolean percentScale) {
		this.percentScale = percentScale;
	}

	/** percentMax: the top of a percent scale, 1.0 for 100%. */
	public void setPercentScale(boolean percentScale, double percentMax) {
		this.percentScale = percentScale;
		this.percentMax = percentMax;
	}

	public boolean isPercentScale() {
		return percentScale;
	}

	/** The scale starts at the largest multiple of m below the smallest value instead of 0. */
	public void setOriginToMultiple(double m) {
		originMultiple = m;
	}

	/** Tick labels with a decimal. */
	public void setFloatScale(boolean floatScale) {
		this.floatScale = floatScale;
	}

	/** Tick labels with the unit of the value list. */
	public void setScaleWithMeasurement(boolean scaleWithMeasurement) {
		this.scaleWithMeasurement = scaleWithMeasurement;
	}

	public void setLabelOrder(int[] order) {
		setLabelOrder(order, null);
	}

	public void setLabelOrder(int[] order, String[] captions) {
		labelOrder = order;
		labelCaptions = captions;
	}

	int[] getLabelOrder() {
		return labelOrder;
	}

	String getLabelCaption(int i) {
		return labelCaptions != null && i < labelCaptions.length ? labelCaptions[i] : null;
	}

	/** The height of a category row in font heights. */
	public void setPreferredScaleHeightFactor(double factor) {
		scaleHeightFactor = factor;
	}

	double getPreferredScaleHeightFactor() {
		return scaleHeightFactor;
	}

	/** The length of the tick marks in steps of 3 pixels, 0 for none. */
	public void setTickStyle(int tickStyle) {
		this.tickStyle = tickStyle;
	}

	int getTickLength() {
		return 3 * tickStyle;
	}

	/** The colour of the axis line. */
	public void setBottomColor(Color bottomColor) {
		this.bottomColor = bottomColor;
	}

	Color getBottomColor() {
		return bottomColor;
	}

	/** 0 horizontal, 1 vertical category labels. */
	public void setLabelOrientation(int labelOrientation) {
		this.labelOrientation = labelOrientation;
	}

	int getLabelOrientation() {
		return labelOrientation;
	}

	/** The lines at the ticks and at 0 of a value axis; null draws none. */
	public void setGrid(LineStyle grid, LineStyle zeroGrid) {
		this.grid = grid;
		this.zeroGrid = zeroGrid;
	}

	public LineStyle getGrid() {
		return grid;
	}

	public LineStyle getZeroGrid() {
		return zeroGrid;
	}

	/** The value of v drawn on this axis. */
	double valueOf(Value v) {
		return percentScale ? v.getPercentage() : v.getValue();
	}

	private static final double[] TIME_STEPS = { 1, 5, 10, 15, 30, 60, 300, 600, 900, 1800, 3600, 7200, 10800, 21600, 43200, 86400 };

	/** Computes origin, tickStep and tickCount for values from min to max, seconds if time. */
	void scale(double min, double max, boolean time) {
		if (percentScale) {
			min = Math.min(min, 0);
			max = Math.max(max, 100 * percentMax);
		}
		origin = Math.min(min, 0);
		if (originMultiple > 0 && min > 0)
			origin = Math.floor(min / originMultiple) * originMultiple;
		double range = Math.max(max - origin, 0);
		if (step > 0) {
			tickCount = Math.max(ticks - 1, 1);
			tickStep = step * Math.max(1, Math.ceil(range / (tickCount * step)));
		} else {
			double raw = range > 0 ? range / 5 : 1;
			tickStep = 0;
			for (int i = 0; time && !percentScale && tickStep == 0; i++)
				tickStep = i < TIME_STEPS.length ? (TIME_STEPS[i] >= raw ? TIME_STEPS[i] : 0) : Math.ceil(raw / 86400) * 86400;
			double mag = Math.pow(10, Math.floor(Math.log10(raw)));
			double f = raw / mag;
			if (tickStep == 0)
				tickStep = (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag;
			if (!floatScale)
				tickStep = Math.max(1, Math.round(tickStep));
			if (origin < 0)
				origin = Math.floor(origin / tickStep) * tickStep;
			tickCount = Math.max(1, (int) Math.ceil((max - origin) / tickStep - 1e-9));
		}
	}

	/** The label of the tick at v; sample and unit come from the drawn values. */
	String printTick(double v, Value sample, String unit) {
		if (percentScale)
			return Value.printDecimal(v, floatScale ? 1 : 0) + "%";
		if (sample instanceof TimeValue)
			return TimeValue.printTime((long) v);
		return Value.printDecimal(v, floatScale ? 1 : 0, scaleWithMeasurement ? unit : null);
	}

	/**
	 * The text of part (0 value, 1 description, 2 percentage) of v; digits &lt; 0 prints the value as
	 * the value prints itself.
	 */
	static String printPart(Value v, int part, int digits) {
		switch (part) {
		case 0:
			return digits < 0 || v instanceof TimeValue ? v.print() : Value.printDecimal(v.getValue(), digits);
		case 1:
			return v.getDescription() != null ? v.getDescription() : "";
		default:
			return Value.printDecimal(v.getPercentage(), digits < 0 ? 1 : digits) + "%";
		}
	}
}

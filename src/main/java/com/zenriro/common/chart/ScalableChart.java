/*
 * Lays out and draws a chart with a value axis and a category axis. paintChart scales the value
 * axis to the range of the values, measures tick and category labels to carve out the plot area,
 * and draws the grid, the ticks, the 3D floor and the axes. It then hands that area, the pixels
 * per value unit and the axis origin to the plotter, overlays an average line for an
 * AverageValueList, and draws the category labels last. The orientation is fixed when the chart is
 * built.
 */
package com.zenriro.common.chart;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A chart with a value axis and a category axis, one category slot per value, drawn by its plotter.
 * Orientation 0 stands the values on the x axis, 1 lets them grow to the right from the y axis.
 */
public class ScalableChart extends Chart {

	private static final long serialVersionUID = 1L;

	/** Draws the values; the plotter last added. */
	protected Plotter plotter;
	private final boolean horizontal;
	private final Axis xAxis = new Axis();
	private final Axis yAxis = new Axis();
	private boolean enabled3D = true;

	public ScalableChart(int orientation) {
		// Any orientation other than 1 gives the vertical layout.
		horizontal = orientation == 1;
		yAxis.setGrid(new LineStyle(java.awt.Color.lightGray, 1), new LineStyle(java.awt.Color.darkGray, 1));
	}

	public Axis getXAxis() {
		return xAxis;
	}

	public Axis getYAxis() {
		return yAxis;
	}

	public void addPlotter(Plotter p) {
		// Only one plotter is kept; it gets the current 3D depth at once.
		plotter = p;
		update3D();
		repaint();
	}

	public void set3DEnabled(boolean enabled) {
		enabled3D = enabled;
		// update3D dereferences plotter unguarded, so it waits until a plotter is set.
		if (plotter != null)
			update3D();
		repaint();
	}

	/** Hands the 3D depth to the plotter. */
	protected void update3D() {
		// 3D adds a depth of 6 pixels.
		plotter.set3DDepth(enabled3D ? 6 : 0);
	}

	@Override
	protected Dimension getNaturalSize() {
		int fh = getFontMetrics(getFont()).getHeight();
		int n = getValueList().size();
		if (horizontal)
			return new Dimension(0, 3 * fh + 20 + (int) (n * yAxis.getPreferredScaleHeightFactor() * fh));
		// Example: 5 values give a natural width of 260.
		return new Dimension(60 + 40 * n, 0);
	}

	/** The label lines of v, per entry of the label order of the category axis. */
	private static List<String[]> labelLines(Axis ca, Value v) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int part : ca.getLabelOrder())
			rows.add(Axis.printPart(v, part, -1).split("\n"));
		return rows;
	}

	@Override
	protected void paintChart(Graphics2D g, Rectangle r) {
		ValueList values = getValueList();
		int n = values.size();
		Axis va = horizontal ? xAxis : yAxis, ca = horizontal ? yAxis : xAxis;
		// An empty list scales from 0 to 0; otherwise the extreme starting values are replaced by
		// the first value.
		double min = values.isEmpty() ? 0 : Double.MAX_VALUE, max = values.isEmpty() ? 0 : -Double.MAX_VALUE;
		for (Value v : values) {
			min = Math.min(min, va.valueOf(v));
			max = Math.max(max, va.valueOf(v));
		}
		// Time ticks are used only when the first value is a TimeValue and the scale is not in
		// percent.
		va.scale(min, max, !va.isPercentScale() && n > 0 && values.get(0) instanceof TimeValue);
		FontMetrics fm = g.getFontMetrics();
		int fh = fm.getHeight(), depth = plotter != null ? plotter.depth3D : 0;
		int vtl = va.getTickLength(), ctl = ca.getTickLength();
		boolean valueTexts = plotter != null && plotter.valuePart >= 0;

		// One label per tick including both ends, e.g. origin 0, step 20 and 5 ticks give 0, 20,
		// …, 100.
		String[] ticks = new String[va.tickCount + 1];
		int tickW = 0;
		for (int i = 0; i < ticks.length; i++) {
			ticks[i] = va.printTick(va.origin + i * va.tickStep, n > 0 ? values.get(0) : null, values.getUnit());
			tickW = Math.max(tickW, fm.stringWidth(ticks[i]));
		}
		List<List<String[]>> labels = new ArrayList<List<String[]>>();
		// The most lines any value has for each part, so rows line up across categories.
		int[] rowLines = new int[ca.getLabelOrder().length];
		int labelW = 0, captionW = 0;
		for (Value v : values) {
			List<String[]> rows = labelLines(ca, v);
			labels.add(rows);
			for (int j = 0; j < rows.size(); j++) {
				rowLines[j] = Math.max(rowLines[j], rows.get(j).length);
				for (String s : rows.get(j))
					labelW = Math.max(labelW, fm.stringWidth(s));
			}
		}
		int labelH = 0;
		for (int j = 0; j < rowLines.length; j++) {
			labelH += rowLines[j] * fh;
			if (ca.getLabelCaption(j) != null)
				captionW = Math.max(captionW, fm.stringWidth(ca.getLabelCaption(j)));
		}
		boolean rotated = !horizontal && ca.getLabelOrientation() == 1;
		if (rotated) {
			labelH = 0;
			for (List<String[]> rows : labels)
				labelH = Math.max(labelH, fm.stringWidth(join(rows)));
			// Rotated labels need the width of the longest joined label, capped at a third of the
			// height.
			labelH = Math.min(labelH + 4, r.height / 3);
		}

		Rectangle p;
		if (horizontal) {
			int left = Math.min(labelW, r.width / 2) + 6 + ctl;
			// Room on the right for half a tick label, the depth and, with value texts, the width
			// of "0000.00".
			int right = tickW / 2 + 6 + depth + (valueTexts ? fm.stringWidth("0000.00") : 0);
			p = new Rectangle(r.x + left, r.y + depth + 4, r.width - left - right, r.height - depth - 10 - vtl - fh);
		} else {
			// Half a font height on top keeps the top tick label inside the chart.
			int left = Math.max(tickW + vtl, captionW) + 6, top = fh / 2 + depth + (valueTexts ? fh : 0);
			p = new Rectangle(r.x + left, r.y + top, r.width - left - 6 - depth, r.height - top - labelH - 4 - ctl);
		}
		if (p.width <= 0 || p.height <= 0)
			return;
		// Example: 200 pixels over 5 ticks of 20 gives 2 pixels per unit.
		double ppv = (horizontal ? p.width : p.height) / (va.tickStep * va.tickCount);
		int base = p.y + p.height;

		// scale, grid and ticks of the value axis; a label that would overlap the last one is left out
		int free = Integer.MIN_VALUE;
		for (int i = 0; i < ticks.length; i++) {
			double v = va.origin + i * va.tickStep;
			int pos = (int) Math.round(i * va.tickStep * ppv);
			// The tolerance absorbs rounding in origin + i * step, so the zero tick still gets the
			// zero grid style.
			LineStyle ls = Math.abs(v) < va.tickStep * 1e-6 && va.getZeroGrid() != null ? va.getZeroGrid() : va.getGrid();
			if (ls != null) {
				ls.apply(g, java.awt.Color.lightGray);
				if (horizontal)
					g.drawLine(p.x + pos, p.y - depth, p.x + pos, base);
				else
					g.drawLine(p.x, base - pos, p.x + p.width, base - pos);
			}
			// Resets the stroke a grid style may have widened.
			g.setStroke(new BasicStroke(1));
			g.setColor(getForeground());
			int w = fm.stringWidth(ticks[i]);
			if (horizontal) {
				g.drawLine(p.x + pos, base, p.x + pos, base + vtl);
				// free is the first x a label may use; a label starting within 6 pixels of the
				// last one is skipped.
				if (p.x + pos - w / 2 >= free) {
					g.drawString(ticks[i], p.x + pos - w / 2, base + vtl + 2 + fm.getAscent());
					free = p.x + pos + w / 2 + 6;
				}
			} else {
				g.drawLine(p.x - vtl, base - pos, p.x, base - pos);
				// Vertical labels advance upward, so positions are negated to keep free
				// increasing.
				if (-(base - pos) >= free) {
					g.drawString(ticks[i], p.x - vtl - 3 - w, base - pos + fm.getAscent() / 2 - 1);
					free = -(base - pos) + fh;
				}
			}
		}
		// the axes: the floor of the values in the bottom colour
		g.setColor(ca.getBottomColor());
		if (horizontal) {
			// A parallelogram as deep as the 3D depth forms the floor behind the category axis.
			g.fillPolygon(new int[] { p.x, p.x + depth, p.x + depth, p.x }, new int[] { p.y, p.y - depth, base - depth, base }, 4);
			g.drawLine(p.x, p.y, p.x, base);
			g.setColor(getForeground());
			g.drawLine(p.x, base, p.x + p.width, base);
		} else {
			g.fillPolygon(new int[] { p.x, p.x + depth, p.x + p.width + depth, p.x + p.width }, new int[] { base, base - depth, base - depth, base }, 4);
			g.drawLine(p.x, base, p.x + p.width, base);
			g.setColor(getForeground());
			g.drawLine(p.x, p.y, p.x, base);
		}
		double slot = (horizontal ? p.height : p.width) / (double) Math.max(n, 1);
		// n + 1 marks bound the same slots the plotter centres values in; none when the tick
		// length is 0.
		for (int i = 0; i <= n && ctl > 0; i++) {
			int pos = (int) (i * slot);
			if (horizontal)
				g.drawLine(p.x - ctl, p.y + pos, p.x, p.y + pos);
			else
				g.drawLine(p.x + pos, base, p.x + pos, base + ctl);
		}

		if (plotter != null) {
			// A copy keeps the plotter's colour and stroke out of the later drawing.
			Graphics2D gp = (Graphics2D) g.create();
			plotter.plot(gp, values, p, horizontal, va.isPercentScale(), ppv, va.origin);
			gp.dispose();
		}
		if (values instanceof AverageValueList && ((AverageValueList) values).getAverageLineStyle() != null) {
			// Placed on the same scale as the values.
			int pos = (int) (ppv * (va.valueOf(((AverageValueList) values).getAverageValue()) - va.origin));
			((AverageValueList) values).getAverageLineStyle().apply(g, getForeground());
			if (horizontal)
				g.drawLine(p.x + pos, p.y - depth, p.x + pos, base);
			else
				g.drawLine(p.x, base - pos, p.x + p.width, base - pos);
			g.setStroke(new BasicStroke(1));
		}

		// the category labels
		g.setColor(getForeground());
		for (int i = 0; i < n; i++) {
			int c = (int) ((horizontal ? p.y : p.x) + (i + 0.5) * slot);
			List<String[]> rows = labels.get(i);
			if (horizontal) {
				List<String> lines = new ArrayList<String>();
				for (String[] row : rows)
					lines.addAll(Arrays.asList(row));
				// Centres the stacked lines on the slot.
				int y = c - lines.size() * fh / 2 + fm.getAscent();
				for (String s : lines) {
					g.drawString(s, p.x - ctl - 4 - fm.stringWidth(s), y);
					y += fh;
				}
			} else if (rotated) {
				AffineTransform t = g.getTransform();
				String s = join(rows);
				// Moves to where the text should end below the ticks, then rotates a quarter turn
				// so it reads upward; the saved transform is restored after.
				g.translate(c + fm.getAscent() / 2 - 1, base + ctl + 4 + fm.stringWidth(s));
				g.rotate(-Math.PI / 2);
				g.drawString(s, 0, 0);
				g.setTransform(t);
			} else {
				int y = base + ctl + 2 + fm.getAscent();
				for (int j = 0; j < rows.size(); j++) {
					String caption = ca.getLabelCaption(j);
					// Captions are drawn once, left of the plot area, beside the first category.
					if (i == 0 && caption != null)
						g.drawString(caption, p.x - 4 - fm.stringWidth(caption), y);
					for (int k = 0; k < rows.get(j).length; k++)
						g.drawString(rows.get(j)[k], c - fm.stringWidth(rows.get(j)[k]) / 2, y + k * fh);
					// Rows advance by their highest line count, so they align across categories.
					y += rowLines[j] * fh;
				}
			}
		}
	}

	/**
	 * Joins all lines of all parts with single spaces.
	 */
	private static String join(List<String[]> rows) {
		StringBuilder sb = new StringBuilder();
		for (String[] row : rows)
			for (String s : row)
				sb.append(sb.length() > 0 ? " " : "").append(s);
		return sb.toString();
	}
}

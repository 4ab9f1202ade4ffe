package com.zenriro.common.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A component that draws a list of values under a title, on its background fill and with a legend
 * on the right if enabled. Subclasses draw the values themselves in paintChart.
 */
public abstract class Chart extends JComponent {

	private static final long serialVersionUID = 1L;

	private final JLabel title = new JLabel();
	private ValueList values = new ValueList();
	private FillStyle backgroundFill;
	private boolean legendEnabled;
	private int minWidth = 150, minHeight = 100, maxWidth = -1, maxHeight = -1;

	protected Chart() {
		title.setHorizontalAlignment(JLabel.CENTER);
		setFont(title.getFont());
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		setForeground(Color.black);
	}

	public JLabel getTitle() {
		return title;
	}

	public void setTitle(String text) {
		title.setText(text);
		repaint();
	}

	public void setValues(ValueList values) {
		this.values = values != null ? values : new ValueList();
		revalidate();
		repaint();
	}

	public ValueList getValueList() {
		return values;
	}

	public void setBackgroundFill(FillStyle backgroundFill) {
		this.backgroundFill = backgroundFill;
		repaint();
	}

	public void setLegendEnabled(boolean legendEnabled) {
		this.legendEnabled = legendEnabled;
		repaint();
	}

	/** The least size and the largest preferred size, -1 for no limit. */
	public void setChartSize(int minWidth, int minHeight, int maxWidth, int maxHeight) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		revalidate();
	}

	@Override
	public Dimension getMinimumSize() {
		return isMinimumSizeSet() ? super.getMinimumSize() : new Dimension(minWidth, minHeight);
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Dimension d = getNaturalSize();
		d.width = Math.max(d.width, minWidth);
		d.height = Math.max(d.height, minHeight);
		if (maxWidth > 0)
			d.width = Math.min(d.width, maxWidth);
		if (maxHeight > 0)
			d.height = Math.min(d.height, maxHeight);
		return d;
	}

	/** The size the values need, before the limits of setChartSize. */
	protected Dimension getNaturalSize() {
		return new Dimension(minWidth, minHeight);
	}

	@Override
	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Insets in = getInsets();
		Rectangle r = new Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		if (backgroundFill != null) {
			backgroundFill.fill(g, r);
		} else if (isOpaque()) {
			g.setColor(getBackground());
			g.fill(r);
		}
		String text = title.getText();
		if (text != null && text.length() > 0) {
			g.setFont(title.getFont());
			FontMetrics fm = g.getFontMetrics();
			g.setColor(getForeground());
			g.drawString(text, r.x + (r.width - fm.stringWidth(text)) / 2, r.y + 2 + fm.getAscent());
			r.y += fm.getHeight() + 4;
			r.height -= fm.getHeight() + 4;
		}
		g.setFont(getFont());
		if (legendEnabled)
			paintLegend(g, r);
		if (r.width > 0 && r.height > 0)
			paintChart(g, r);
		g.dispose();
	}

	/** Draws a box and the description of each value at the right of r and takes that room off r. */
	private void paintLegend(Graphics2D g, Rectangle r) {
		FontMetrics fm = g.getFontMetrics();
		int w = 0, h = fm.getHeight();
		for (Value v : values)
			w = Math.max(w, fm.stringWidth(Axis.printPart(v, 1, -1)));
		w = Math.min(w + h + 8, r.width / 2);
		int x = r.x + r.width - w, y = r.y + Math.max(0, (r.height - values.size() * h) / 2);
		for (Value v : values) {
			g.setColor(Plotter.colorOf(v, values));
			g.fillRect(x, y + 2, h - 4, h - 4);
			g.setColor(getForeground());
			g.drawRect(x, y + 2, h - 4, h - 4);
			g.drawString(Axis.printPart(v, 1, -1), x + h, y + fm.getAscent());
			y += h;
		}
		r.width -= w;
	}

	/** Draws the values into r with the chart's font set. */
	protected abstract void paintChart(Graphics2D g, Rectangle r);
}

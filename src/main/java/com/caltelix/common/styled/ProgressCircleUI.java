/*
 * Paints a JProgressBar as a ring: a full circle in the border colour, an arc in the selection
 * colour over it, and the progress string in the middle. BasicProgressBarUI calls the determinate
 * or indeterminate paint method, and each hands a start angle and extent to paintArc.
 */
package com.caltelix.common.styled;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Paints a progress bar as a ring: the done part as an arc, or a turning arc while indeterminate.
 */
public class ProgressCircleUI extends BasicProgressBarUI {

	/**
	 * Preferred ring size before insets.
	 */
	private static final int SIZE = 60;
	private static final float STROKE = 6f;

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Insets in = progressBar.getInsets();
		return new Dimension(SIZE + in.left + in.right, SIZE + in.top + in.bottom);
	}

	@Override
	protected void paintDeterminate(Graphics g, JComponent c) {
		// Arc2D angles run counterclockwise from three o'clock, so 90 is the top and a negative
		// extent goes clockwise; 25% gives an arc from the top to three o'clock.
		paintArc(g, 90, -360 * progressBar.getPercentComplete());
	}

	@Override
	protected void paintIndeterminate(Graphics g, JComponent c) {
		// Max keeps a zero frame count from dividing by zero; each frame moves the quarter arc
		// 360/frames degrees clockwise.
		int frames = Math.max(1, getFrameCount());
		paintArc(g, 90 - 360.0 * getAnimationIndex() / frames, -90);
	}

	private void paintArc(Graphics g, double start, double extent) {
		Insets in = progressBar.getInsets();
		int w = progressBar.getWidth() - in.left - in.right;
		int h = progressBar.getHeight() - in.top - in.bottom;
		// The stroke is centred on the path, so half of it lies outside; a 60 by 60 area gives a
		// 54 wide circle starting 3 in.
		double d = Math.min(w, h) - STROKE;
		// Too small for a ring: nothing is painted.
		if (d <= 0) {
			return;
		}
		double x = in.left + (w - d) / 2;
		double y = in.top + (h - d) / 2;
		// A copy, so the hints, stroke and colour set here do not reach the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(STROKE, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g2.setColor(StyledConstants.MAN_BORDER_COLOR);
		g2.draw(new Arc2D.Double(x, y, d, d, 0, 360, Arc2D.OPEN));
		g2.setColor(StyledConstants.MAN_SELECTION_COLOR);
		g2.draw(new Arc2D.Double(x, y, d, d, start, extent, Arc2D.OPEN));
		if (progressBar.isStringPainted() && progressBar.getString() != null) {
			String s = progressBar.getString();
			g2.setFont(progressBar.getFont());
			g2.setColor(StyledConstants.MAN_GRAY);
			int sw = g2.getFontMetrics().stringWidth(s);
			// The baseline half an ascent below the centre places the text about midway up and
			// down.
			g2.drawString(s, (int) (x + (d - sw) / 2), (int) (y + d / 2) + g2.getFontMetrics().getAscent() / 2);
		}
		g2.dispose();
	}
}

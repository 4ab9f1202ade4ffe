/*
 * Every constructor leads to the no-argument one, which sets a BorderLayout, the styled background
 * and opacity; the others add a border, a centre component, or both.
 */
package com.caltelix.common.styled;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * An opaque panel in the styled background colour; with a component, that fills it.
 */
public class StyledBackgroundPanel extends JPanel implements StyledConstants {
	private static final long serialVersionUID = 1L;

	public StyledBackgroundPanel() {
		super(new BorderLayout());
		setBackground(MAN_BACKGROUND_COLOR);
		setOpaque(true);
	}

	public StyledBackgroundPanel(Border border) {
		this();
		setBorder(border);
	}

	public StyledBackgroundPanel(Component content) {
		this();
		// A null component leaves the panel empty.
		if (content != null)
			add(content, BorderLayout.CENTER);
	}

	public StyledBackgroundPanel(Component content, Border border) {
		// Runs the chain first, so background and layout are set before the border.
		this(content);
		setBorder(border);
	}
}

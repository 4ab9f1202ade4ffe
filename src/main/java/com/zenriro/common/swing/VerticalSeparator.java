package com.zenriro.common.swing;

import java.awt.Dimension;

import javax.swing.JSeparator;

/**
 * A vertical separator line of a preferred width and height.
 */
public class VerticalSeparator extends JSeparator {

	private static final long serialVersionUID = 1L;

	public VerticalSeparator(int width, int height) {
		super(VERTICAL);
		Dimension d = new Dimension(width, height);
		setPreferredSize(d);
		setMinimumSize(d);
	}
}

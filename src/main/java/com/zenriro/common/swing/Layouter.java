package com.zenriro.common.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Lays out components in rows of a grid bag: {@link #add(Component)} puts a component into the next
 * cell, {@link #newLine()} starts a new row. Labels (JLabel) take the label weight, insets and anchor,
 * other components the general ones. Components fill horizontally unless told otherwise.
 */
public class Layouter {

	private static final Insets DEFAULT_INSETS = new Insets(2, 2, 2, 2);

	private final Container container;
	private int x, y;
	private double weightX, weightY;
	private double labelWeightX, labelWeightY;
	private Insets insets = (Insets) DEFAULT_INSETS.clone();
	private Insets labelInsets = (Insets) DEFAULT_INSETS.clone();
	private int anchor = GridBagConstraints.WEST;
	private int labelAnchor = GridBagConstraints.WEST;
	private int fill = GridBagConstraints.HORIZONTAL;

	public Layouter(Container container) {
		this.container = container;
		if (!(container.getLayout() instanceof GridBagLayout))
			container.setLayout(new GridBagLayout());
	}

	public Component add(Component c) {
		return add(c, 1, 1);
	}

	public Component add(Component c, int width) {
		return add(c, width, 1);
	}

	public Component add(Component c, int width, int height) {
		boolean label = c instanceof JLabel;
		GridBagConstraints gbc = new GridBagConstraints(x, y, width, height, label ? labelWeightX : weightX,
				label ? labelWeightY : weightY, label ? labelAnchor : anchor, label ? GridBagConstraints.NONE : fill,
				(Insets) (label ? labelInsets : insets).clone(), 0, 0);
		container.add(c, gbc);
		x += width;
		return c;
	}

	/** The insets of the next components (changes apply to them). */
	public Insets getInsets() {
		return insets;
	}

	/** Continues at column x of row y. */
	public void goTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void newLine() {
		x = 0;
		y++;
	}

	public void skip() {
		skip(1);
	}

	public void skip(int cells) {
		x += cells;
	}

	public void setWeight(double x, double y) {
		weightX = x;
		weightY = y;
	}

	public void setLabelWeight(double x, double y) {
		labelWeightX = x;
		labelWeightY = y;
	}

	/** null sets the default insets. */
	public void setInsets(Insets insets) {
		this.insets = (Insets) (insets != null ? insets : DEFAULT_INSETS).clone();
	}

	public void setInsets(int top, int left, int bottom, int right) {
		setInsets(new Insets(top, left, bottom, right));
	}

	/** null sets the default insets. */
	public void setLabelInsets(Insets insets) {
		labelInsets = (Insets) (insets != null ? insets : DEFAULT_INSETS).clone();
	}

	public void setLabelInsets(int top, int left, int bottom, int right) {
		setLabelInsets(new Insets(top, left, bottom, right));
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setLabelAnchor(int anchor) {
		labelAnchor = anchor;
	}

	public void noFill() {
		fill = GridBagConstraints.NONE;
	}

	public void horizontalFill() {
		fill = GridBagConstraints.HORIZONTAL;
	}

	public void verticalFill() {
		fill = GridBagConstraints.VERTICAL;
	}

	public void bothFill() {
		fill = GridBagConstraints.BOTH;
	}
}

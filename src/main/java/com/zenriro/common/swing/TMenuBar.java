/*
 * Provides a menu bar whose preferred height can be pinned to a fixed value while its width still
 * comes from Swing, and whose opacity is kept across UI reloads.
 */
package com.zenriro.common.swing;

import java.awt.Dimension;

import javax.swing.JMenuBar;

/**
 *
 * Extended menu bar for translatable application GUI.
 * @see Translatable
 */
public class TMenuBar extends JMenuBar implements Translatable {
	private static final long serialVersionUID = 1L;
	private Integer fixedHeight = null;

	public TMenuBar() {}

	public void setFixedHeight(Integer val) { fixedHeight = val; }

	public Integer getFixedHeight() { return fixedHeight; }

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();

		if (fixedHeight == null)
			return d;

		// Only the height is replaced, so a 300x20 bar with fixed height 24 reports 300x24.
		Dimension fixedDim = new Dimension();
		fixedDim.width = d.width;
		fixedDim.height = fixedHeight.intValue();

		return fixedDim;
	}

	public void updateUI() {
		// Opacity is saved before the new UI delegate is installed and reapplied afterwards, so
		// the delegate cannot change it.
		boolean opaque = isOpaque();
		super.updateUI();
		setOpaque(opaque);
	}
}

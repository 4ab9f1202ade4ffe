/*
 * A TLabel with the bold title font and dark gray text, padded by an empty border built from three
 * fields; the bottom padding is always zero.
 */
package com.caltelix.common.styled;

import java.awt.Font;

import javax.swing.BorderFactory;

import com.zenriro.common.swing.TLabel;

/**
 * The large title of a screen; its text is the translation of the key.
 */
public class StyledTitle extends TLabel implements StyledConstants {
	private static final long serialVersionUID = 1L;
	/**
	 * Right padding starts at zero, as no constructor takes it.
	 */
	private int top, left, right;

	public StyledTitle(String key) {
		this(key, 0, 0);
	}

	public StyledTitle(String key, int paddingTop, int paddingLeft) {
		super(key);
		setFont(new Font(MAN_TITLE_FONT_NAME, Font.BOLD, MAN_TITLE_FONT_SIZE));
		setForeground(MAN_DARK_GRAY);
		top = paddingTop;
		left = paddingLeft;
		updatePadding();
	}

	public void setPaddingTop(int top) {
		this.top = top;
		updatePadding();
	}

	public void setPaddingLeft(int left) {
		this.left = left;
		updatePadding();
	}

	public void setPaddingRight(int right) {
		this.right = right;
		updatePadding();
	}

	private void updatePadding() {
		// Each setter rebuilds the whole border, so the other sides keep their values.
		setBorder(BorderFactory.createEmptyBorder(top, left, 0, right));
	}
}

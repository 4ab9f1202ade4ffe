package com.zenriro.common.swing;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

/**
 * The frame of a {@link TranslatedBorder} without title.
 */
public class UntitledBorder extends CompoundBorder {

	private static final long serialVersionUID = 1L;

	public UntitledBorder() {
		super(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}

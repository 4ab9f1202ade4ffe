package com.caltelix.common.styled;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that is not opaque, so the styled background behind it shows through.
 */
public class TransparentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public TransparentPanel() {
		this(new FlowLayout());
	}

	public TransparentPanel(LayoutManager layout) {
		super(layout);
		setOpaque(false);
	}
}

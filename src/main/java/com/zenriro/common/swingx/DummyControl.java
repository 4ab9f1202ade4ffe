package com.zenriro.common.swingx;

import java.awt.BorderLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The placeholder screen of a module the user may not use: only the module's icon.
 */
public class DummyControl extends JControl {
	private static final long serialVersionUID = 1L;

	public DummyControl() {
		this(null);
	}

	public DummyControl(Icon moduleIcon) {
		setLayout(new BorderLayout());
		add(new JLabel(moduleIcon, SwingConstants.CENTER), BorderLayout.CENTER);
	}
}

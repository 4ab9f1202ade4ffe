package com.caltelix.logiweb.common.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLayeredPane;

/**
 * A layered pane whose bottom layer is the given content, filling it; further layers may lie above.
 */
public class TransparentInternalFrame extends JLayeredPane {
	private static final long serialVersionUID = 1L;
	private final Component content;

	public TransparentInternalFrame(Component content) {
		this.content = content;
		// one grid cell: the content fills it, a panel added later with its own constraints lies above
		setLayout(new GridBagLayout());
		setOpaque(false);
		add(content, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public Component getContent() {
		return content;
	}
}

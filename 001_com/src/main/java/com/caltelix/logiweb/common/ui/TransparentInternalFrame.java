package com.caltelix.logiweb.common.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLayeredPane;

/**
 * A layered pane whose bottom layer is the given content, filling it; further layers may lie above.
 */
public class TransparentInternalFrame extends JLayeredPane {
	private static final long serialVersionUID = 1L;
	private final Component content;

	public TransparentInternalFrame(Component content) {
		this.content = content;
		setLayout(new BorderLayout());
		setOpaque(false);
		add(content, BorderLayout.CENTER, Integer.valueOf(DEFAULT_LAYER));
	}

	@Override
	public void doLayout() {
		for (Component c : getComponents()) {
			c.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	public Component getContent() {
		return content;
	}
}

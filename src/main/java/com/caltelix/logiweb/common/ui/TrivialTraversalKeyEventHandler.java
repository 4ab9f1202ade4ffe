package com.caltelix.logiweb.common.ui;

import java.awt.Component;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Hands TAB (and shift TAB) in a JavaFX node on to the Swing focus traversal of the hosting component.
 */
public class TrivialTraversalKeyEventHandler implements EventHandler<KeyEvent> {
	private final Component component;

	public TrivialTraversalKeyEventHandler(Component component) {
		this.component = component;
	}

	@Override
	public void handle(final KeyEvent event) {
		if (event.getCode() != KeyCode.TAB || event.isControlDown()) {
			return;
		}
		event.consume();
		final boolean backward = event.isShiftDown();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (backward) {
					component.transferFocusBackward();
				} else {
					component.transferFocus();
				}
			}
		});
	}
}

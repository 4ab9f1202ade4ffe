/*
 * Masks the typed text by overriding the control factory, which the JTextBox constructor calls, so
 * that it builds a PasswordField.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.scene.control.PasswordField;
import javafx.scene.control.TextInputControl;

/**
 * A JTextBox that hides its text.
 */
public class JPasswordField extends JTextBox {
	private static final long serialVersionUID = 1L;

	public JPasswordField(int lineCount, int maxLength) {
		super(lineCount, maxLength);
	}

	@Override
	protected TextInputControl createControl() {
		// lineCount never yields a text area here.
		return new PasswordField();
	}
}

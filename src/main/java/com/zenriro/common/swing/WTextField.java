/*
 * A text field that, once setSelectWhenFocused(true) is called, selects all its text when it gains
 * the focus by keyboard.
 */
package com.zenriro.common.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field that can select its text when it gets the focus from the keyboard.
 */
public class WTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	/**
	 * This is off by default, so a plain WTextField behaves like a JTextField.
	 */
	private boolean selectWhenFocused;

	public WTextField() {
		this(null, null, 0);
	}

	public WTextField(int columns) {
		this(null, null, columns);
	}

	public WTextField(String text) {
		this(null, text, 0);
	}

	public WTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// A mouse click is excluded so that it places the caret, and a temporary focus
				// return is excluded so that it keeps the current selection.
				if (selectWhenFocused && !e.isTemporary() && e.getCause() != FocusEvent.Cause.MOUSE_EVENT)
					selectAll();
			}
		});
	}

	public void setSelectWhenFocused(boolean select) {
		selectWhenFocused = select;
	}
}

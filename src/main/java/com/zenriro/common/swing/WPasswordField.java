package com.zenriro.common.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * A password field that selects its text when it gets the focus from the keyboard.
 */
public class WPasswordField extends JPasswordField {

	private static final long serialVersionUID = 1L;

	public WPasswordField(Document doc, String text, int columns) {
		super(doc, text, columns);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				if (!e.isTemporary() && e.getCause() != FocusEvent.Cause.MOUSE_EVENT)
					selectAll();
			}
		});
	}
}

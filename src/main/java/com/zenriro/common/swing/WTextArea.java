/*
 * A text area whose constructors all lead to one private constructor. That constructor decides
 * whether TAB inserts a tab character or moves the focus.
 */
package com.zenriro.common.swing;

import java.awt.KeyboardFocusManager;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A text area in which TAB moves the focus unless tabInserts is set.
 */
public class WTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	public WTextArea() {
		this(false);
	}

	public WTextArea(boolean tabInserts) {
		// A null document lets JTextArea create its own, and 0 rows and columns leave the size to
		// the layout.
		this(null, null, 0, 0, tabInserts);
	}

	public WTextArea(int rows, int columns) {
		this(rows, columns, false);
	}

	public WTextArea(int rows, int columns, boolean tabInserts) {
		this(null, null, rows, columns, tabInserts);
	}

	public WTextArea(Document doc, String text, int rows, int columns) {
		this(doc, text, rows, columns, false);
	}

	private WTextArea(Document doc, String text, int rows, int columns, boolean tabInserts) {
		super(doc, text, rows, columns);
		if (!tabInserts) {
			// Null traversal keys make the area inherit those of its parent, so TAB and Shift+TAB
			// move the focus as in other fields.
			setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
			setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		}
	}
}

package com.zenriro.common.swing;

import javax.swing.JLabel;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A label showing a text with line breaks ('\n') in several lines.
 */
public class JMultiLineLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private String plainText;

	public JMultiLineLabel() {
	}

	public JMultiLineLabel(String text) {
		setText(text);
	}

	public JMultiLineLabel(String text, int horizontalAlignment) {
		setText(text);
		setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public void setText(String text) {
		plainText = text;
		super.setText(text == null || text.indexOf('\n') < 0 ? text
				: "<html>" + StringEscapeUtils.escapeHtml(text).replace("\n", "<br>") + "</html>");
	}

	/** The text as set, with its line breaks. */
	public String getPlainText() {
		return plainText;
	}
}

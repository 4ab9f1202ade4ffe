/*
 * Limits the length of a plain document by trimming each inserted string to the room that is left.
 * A negative maxLength disables the limit.
 */
package com.zenriro.common.swing.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document holding at most maxLength characters (no limit below 0); longer inserts are cut.
 */
public class RestraintDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private int maxLength;

	public RestraintDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;
		// For example, with maxLength 5, length 3 and "abcd" inserted, only "ab" goes in. Math.max
		// gives an empty string when the text is already longer, for instance after setMaxLength
		// lowered the limit.
		if (maxLength >= 0 && getLength() + str.length() > maxLength)
			str = str.substring(0, Math.max(0, maxLength - getLength()));
		// Nothing is inserted when no room is left.
		if (str.length() > 0)
			super.insertString(offs, str, a);
	}
}

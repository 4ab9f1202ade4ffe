/*
 * TextField that refuses edits taking the text past maxTextLength, measured in bytes of the
 * default charset rather than in characters. replaceText checks the result before applying it,
 * while replaceSelection applies the edit first and rolls it back when it goes over the limit.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.scene.control.TextField;

public class LimitedLengthTextField extends TextField {
	public static final int DEF_MAX_TEXT_LENGTH = 128;
	private int maxTextLength = DEF_MAX_TEXT_LENGTH; 
	
	public int getMaxTextLength() {
		return maxTextLength;
	}
	public void setMaxTextLength(int maxTextLength) {
		this.maxTextLength = maxTextLength;
	}
	public LimitedLengthTextField() {
		super();
	}
	public LimitedLengthTextField(int maxTextLength) {
		super();
		this.maxTextLength = maxTextLength;
	}
	@Override
	public void replaceText(int start, int end, String text) {
        // Counts the text as it would be after the replacement; a change that shortens the
        // text is always accepted.
        String oldText = getText();
        // With limit 4 and text "abc", inserting "de" gives 5 bytes and is dropped, while
        // shortening a 6-byte text is accepted because the result is smaller.
        int newLength = (oldText.substring(0, start) + text + oldText.substring(end)).getBytes().length;
        if (newLength <= maxTextLength || newLength < oldText.getBytes().length) {
            super.replaceText(start, end, text);
        }
	}
	@Override
	public void replaceSelection(String text) {
        String oldText = getText();
		super.replaceSelection(text);
        // An over-limit result is undone by selecting everything and putting the old text back in
        // its place.
        if (getText().getBytes().length>maxTextLength) {
            selectAll();
        	super.replaceSelection(oldText);
        }
	}
}

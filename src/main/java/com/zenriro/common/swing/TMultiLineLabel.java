/*
 * Shows a translated text on a multi line label and rebuilds it whenever the key is set or
 * updateTranslations is called, so a language change needs only that call. The suffix is fixed at
 * construction and is appended after each rebuilt translation.
 */
package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;

/**
 * A multi line label showing the translation of its key, followed by a suffix (":" gives the
 * translator's colon suffix).
 */
public class TMultiLineLabel extends JMultiLineLabel implements TranslatableComponent {

	private static final long serialVersionUID = 1L;

	private String key;
	private String suffix;

	public TMultiLineLabel(String key) {
		// The cast selects the two String constructor with no suffix.
		this(key, (String) null);
	}

	public TMultiLineLabel(String key, String suffix) {
		// The suffix has to be stored before setKey, because setKey builds the text from it at
		// once.
		this.suffix = suffix;
		setKey(key);
	}

	public TMultiLineLabel(String key, int horizontalAlignment) {
		this(key);
		setHorizontalAlignment(horizontalAlignment);
	}

	public TMultiLineLabel(String key, int horizontalAlignment, int verticalAlignment) {
		this(key, horizontalAlignment);
		setVerticalAlignment(verticalAlignment);
	}

	public void setKey(String key) {
		this.key = key;
		updateTranslations();
	}

	public String getKey() {
		return key;
	}

	public void updateTranslations() {
		if (key == null) {
			// With no key the label shows only the suffix, which may itself be null.
			setText(suffix);
			return;
		}
		String text = Translator.get(key);
		// A suffix of ":" appends Translator.getColonSuffix() rather than a literal colon; any
		// other non-null suffix is appended as is.
		if (":".equals(suffix))
			text += Translator.getColonSuffix();
		else if (suffix != null)
			text += suffix;
		setText(text);
	}
}

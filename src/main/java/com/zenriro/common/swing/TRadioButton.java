/*
 * A radio button whose text, mnemonic and tooltip all come from one key, and which
 * updateTranslations recomputes together.
 */
package com.zenriro.common.swing;

import javax.swing.JRadioButton;

import com.zenriro.common.util.Translator;

/**
 * A radio button whose text is the translation of its key.
 */
public class TRadioButton extends JRadioButton implements TranslatableComponent {

	private static final long serialVersionUID = 1L;

	private String key;

	public TRadioButton(String key) {
		setKey(key);
	}

	public TRadioButton(String key, boolean selected) {
		// The text stays null here; setKey fills it in right after.
		super((String) null, selected);
		setKey(key);
	}

	public void setKey(String key) {
		this.key = key;
		updateTranslations();
	}

	public String getKey() {
		return key;
	}

	public void updateTranslations() {
		// A null key leaves the button without text.
		setText(key != null ? Translator.get(key) : null);
		setMnemonic(SwingBuilder.getMnemonic(key));
		setToolTipText(SwingBuilder.getToolTip(key));
	}
}

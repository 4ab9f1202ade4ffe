/*
 * An etched titled border whose title is rebuilt from its key.
 * Utilities.updateComponentTreeTranslations reaches it through the border of a JComponent.
 */
package com.zenriro.common.swing;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import com.zenriro.common.util.Translator;

/**
 * A titled border whose title is the translation of its key.
 */
public class TranslatedBorder extends TitledBorder implements TranslatableComponent {

	private static final long serialVersionUID = 1L;

	private String key;

	public TranslatedBorder(String key) {
		// The title starts as null; setKey sets it immediately afterwards.
		super(BorderFactory.createEtchedBorder(), null);
		setKey(key);
	}

	public TranslatedBorder(String key, Color titleColor) {
		this(key);
		// The colour is set after the title, and updateTranslations changes only the title, so the
		// colour is kept.
		setTitleColor(titleColor);
	}

	public void setKey(String key) {
		this.key = key;
		updateTranslations();
	}

	public String getKey() {
		return key;
	}

	public void updateTranslations() {
		setTitle(key != null ? Translator.get(key) : null);
	}
}

package com.caltelix.logiweb.common.ui.fx;

import javafx.beans.binding.StringBinding;

import com.zenriro.common.util.Translator;

/**
 * The translation of a key, with an optional fixed suffix, recomputed when the language changes.
 */
public class TranslatableStringBinding extends StringBinding {
	protected final String key;
	protected final String suffix;

	public TranslatableStringBinding(String key) {
		this(key, "");
	}

	public TranslatableStringBinding(String key, String suffix) {
		this.key = key;
		this.suffix = suffix;
		bind(TranslatableStringProperty.localeProperty());
	}

	@Override
	protected String computeValue() {
		String text = key != null ? Translator.get(key) : "";
		return suffix != null ? text + suffix : text;
	}

	/** Called when the text has become invalid, e.g. on a language change. */
	protected void afterInvalidate() {
	}

	@Override
	protected void onInvalidating() {
		afterInvalidate();
	}

	/** The text, so that the binding shows as its text where an item's toString is shown. */
	@Override
	public String toString() {
		return get();
	}
}

package com.zenriro.common.swing;

/**
 * Something whose texts are re-read from the translator on {@link #updateTranslations()}.
 */
public interface Translatable {

	void updateTranslations();
}

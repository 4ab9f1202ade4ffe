package com.zenriro.common.swing;

/**
 * Gives the translated name of a column.
 */
public interface TranslationProvider {

	String getTranslation(int column);
}

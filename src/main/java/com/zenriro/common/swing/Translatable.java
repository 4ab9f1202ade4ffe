package com.zenriro.common.swing;

/**
 * Marks a part of the translated UI; {@link Utilities#updateComponentTreeTranslations} calls
 * {@link #updateTranslations()} on it (by default nothing to do: its children are translated).
 */
public interface Translatable {

	default void updateTranslations() {
	}
}

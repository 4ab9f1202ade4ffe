package com.zenriro.common.swing;

/**
 * A translatable component with a main translation key.
 */
public interface TranslatableComponent extends Translatable {

	void setKey(String key);

	String getKey();

	void updateTranslations();
}

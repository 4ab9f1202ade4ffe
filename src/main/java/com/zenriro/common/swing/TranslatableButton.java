package com.zenriro.common.swing;

/**
 * A translatable button or menu item with an optional tooltip key.
 */
public interface TranslatableButton extends TranslatableComponent {

	void setTextEnabled(boolean enable);

	boolean isTextEnabled();

	void setToolTipMandatory(boolean b);

	boolean isToolTipMandatory();

	void setToolTipKey(String key);

	String getToolTipKey();
}

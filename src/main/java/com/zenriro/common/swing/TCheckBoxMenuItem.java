package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

/**
* Extended checkbox menu item which is either selectable or invisible.
* Invisible means its enable status is set to false and the size will be 0x0.
* The aim is to have checkbox menu items at same location.
 * 
 * @see Translatable
 */
public class TCheckBoxMenuItem extends JCheckBoxMenuItem implements TranslatableButton {
	private static final long serialVersionUID = 1L;
	private String key = null;
	private String altToolTipKey = null;
	private boolean textEnabled = true;
	private boolean tooltipMandatory = false;

	public TCheckBoxMenuItem() {
		setKey(null); // set the default values of the translation keys and update translations
	}

	public TCheckBoxMenuItem(Action a) {
		super(a);
		setKey((String) a.getValue("key")); // set the default values of the translation keys and update translations
	}

	public TCheckBoxMenuItem(Icon icon) {
		super(icon);
		setKey(null); // set the default values of the translation keys and update translations
	}

	public TCheckBoxMenuItem(String key) {
		// The cast picks the String overload, which a bare null would leave ambiguous.
		super((String) null);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TCheckBoxMenuItem(String key, boolean selected) {
		super((String) null,selected);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TCheckBoxMenuItem(String key, Icon icon) {
		super(null, icon);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TCheckBoxMenuItem(String key, Icon icon, boolean selected) {
		super(null, icon, selected);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public void setKey(String newKey) {
		key = newKey;
		updateTranslations();
	}

	public String getKey() {
		return key;
	}

	/**
	 * Like setToolTipMandatory, this only stores the flag; call setKey or updateUI to apply it.
	 */
	public void setTextEnabled(boolean enable) {
		textEnabled = enable;
	}

	public boolean isTextEnabled() {
		return textEnabled;
	}

	public void setToolTipMandatory(boolean b) {
		tooltipMandatory = b;
	}

	public boolean isToolTipMandatory() {
		return tooltipMandatory;
	}

	public void setToolTipKey(String key) {
		// A tooltip key wins over the main key; null falls back to the tooltip derived from the
		// main key.
		altToolTipKey = key;
		setToolTipText(altToolTipKey != null ? Translator.get(altToolTipKey) : SwingBuilder.getToolTip(this.key, tooltipMandatory));
	}

	public String getToolTipKey() {
		return altToolTipKey;
	}

	public void updateTranslations() {
		setText(textEnabled && key != null ? Translator.get(key) : null);
		setMnemonic(SwingBuilder.getMnemonic(key));
		setToolTipText(altToolTipKey != null ? Translator.get(altToolTipKey) : SwingBuilder.getToolTip(key, tooltipMandatory));
	}

	public void updateUI() {
		// ensure tooltip is current before calling UI's show tooltip.
		updateTranslations();
		// Swing's constructors call this before the field initializers run, so the constructor's
		// setKey sets the final text and tooltip.
		super.updateUI();
	}

	/*
	 *  Override the default ButtonUI implementation so we insure that
	 *  an invisible Menu Cannot be selected/armed by the user via the keyboard.
	 */
	private Dimension invisible = new Dimension(0, 0);

	/**
	 * A hidden item reports 0x0 so it takes no room in the menu. The same Dimension instance is
	 * returned every time, so callers must not modify it.
	 */
	public Dimension getPreferredSize() {
		return (isVisible()) ? super.getPreferredSize() : invisible;
	}

	/**
	 * Hidden items always report disabled, whatever the stored state, so they cannot be armed from
	 * the keyboard.
	 */
	public boolean isEnabled() {
		return isVisible() && super.isEnabled();
	}

	/**
	 * Only an ImageIcon gets a derived disabled icon; any other Icon, or null, is returned
	 * unchanged.
	 */
	public Icon getDisabledIcon() {
		Icon icon = getIcon();
		// The idea is that if we are using the null Icon as a way of providing
		// an invisible Menu Item then we don't want to provide a disabled icon
		return (icon instanceof ImageIcon) ? super.getDisabledIcon() : icon;
	}

	public Icon getDisabledSelectedIcon() {
		Icon icon = getSelectedIcon();
		// The idea is that if we are using the null Icon as a way of providing
		// an invisible Menu Item
		// then we don't want to provide a disabled Selected icon
		return (icon instanceof ImageIcon) ? super.getDisabledSelectedIcon() : icon;
	}
}

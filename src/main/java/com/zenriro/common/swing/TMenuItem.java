package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 *
 * Extended menu item for translatable application GUIs.
 * @see Translatable
 */
public class TMenuItem extends JMenuItem implements TranslatableButton {
	private static final long serialVersionUID = 1L;

	private String key = null;
    private String altToolTipKey = null;
    private boolean textEnabled = true;
    private boolean tooltipMandatory = false;
    private boolean translationMandatory = true;

    // when false, the key itself is used as the text without translation
    protected boolean isTranslationMandatory() {
        return translationMandatory;
    }
    protected void setTranslationMandatory(boolean translationMandatory) {
        this.translationMandatory = translationMandatory;
    }

    public TMenuItem() {
    	setKey(null); // set the default values of the translation keys and update translations
    }

    public TMenuItem(Action a) {
    	super(a);
    	setKey((String) a.getValue("key")); // set the default values of the translation keys and update translations
    }

    public TMenuItem(Icon icon) {
    	super(icon);
    	setKey(null); // set the default values of the translation keys and update translations
    }

    public TMenuItem(String key) {
    	// The cast picks the String overload, which a bare null would leave ambiguous.
    	super((String) null);
    	setKey(key); // set the default values of the translation keys and update translations
    }

    public TMenuItem(String key, Icon icon) {
    	super(null, icon);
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
     * Only stores the flag; it applies on the next setKey or updateUI.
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
    	altToolTipKey = key;
    	// A tooltip key wins over the main key; null falls back to the tooltip derived from the
    	// main key.
    	setToolTipText(altToolTipKey != null ? Translator.get(altToolTipKey) : SwingBuilder.getToolTip(this.key, tooltipMandatory));
    }

    public String getToolTipKey() {
    	return altToolTipKey;
    }

    public void updateTranslations() {
        // Text is null when disabled or without a key; when translation is not mandatory the key
        // is shown as written.
        String text = (textEnabled && key != null)?(isTranslationMandatory()?Translator.get(key):key):null;
        setText(text);
        setMnemonic(SwingBuilder.getMnemonic(key));
        setToolTipText(altToolTipKey != null ? Translator.get(altToolTipKey) : SwingBuilder.getToolTip(key, tooltipMandatory));
    }

    public void updateUI() {
        // ensure tooltip is current before calling UI's show tooltip.
        updateTranslations();
        // Swing's constructors call updateUI before the field initializers run, so the
        // constructor's setKey sets the final text and tooltip.
        super.updateUI();
    }

    /*
     *  Override the default ButtonUI implementation so we insure that
     *  an invisible Menu Cannot be selected/armed by the user via the keyboard.
     */
    private final Dimension invisible = new Dimension(0,0);

    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // A hidden item reports 0x0 so it takes no room; the same instance is returned every time
        // and must not be modified.
        return (isVisible()) ? super.getPreferredSize() : invisible;
    }

    public boolean isEnabled() {
        // Hidden items always report disabled so they cannot be armed from the keyboard.
        return isVisible() ? super.isEnabled() : false; // done for overriding visibility feature
    }
      
    /**
     * Only an ImageIcon gets a derived disabled icon; any other Icon, or null, is returned
     * unchanged.
     */
    public Icon getDisabledIcon() {
        Icon icon = getIcon();
        // The idea is that if we are using the null Icon as a way of providing an invisible Menu Item
        // then we don't want to provide a disabled icon
        return  (icon instanceof ImageIcon) ? super.getDisabledIcon() : icon;
    }

    public Icon getDisabledSelectedIcon() {
        Icon icon = getSelectedIcon();
        // The idea is that if we are using the null Icon as a way of providing an invisible Menu Item
        // then we don't want to provide a disabled Selected icon
        return (icon instanceof ImageIcon) ? super.getDisabledSelectedIcon() : icon;
    }
}

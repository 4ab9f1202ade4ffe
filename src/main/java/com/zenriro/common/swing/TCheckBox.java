package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 *
 * Extended checkbox button for translatable application dialogs
 * @see TranslatableComponent
 */
public class TCheckBox extends JCheckBox implements TranslatableButton {
	private static final long serialVersionUID = 1L;
	private String key = null;
    private String altToolTipKey = null;
    private boolean textEnabled = true;
    private boolean tooltipMandatory = false;

    public TCheckBox() {
    	// Swing's constructors already call updateUI before this class's field initializers run,
    	// so that first pass sees no key and text disabled; this setKey applies the real values.
    	setKey(null); // set the default values of the translation keys and update translations
    }

    public TCheckBox(Action a) {
    	super(a);
    	// The action must not be null; without a "key" value the checkbox has no translated text.
    	setKey((String) a.getValue("key")); // set the default values of the translation keys and update translations
    }

    public TCheckBox(Icon image) {
    	super(image);
    	setKey(null); // set the default values of the translation keys and update translations
    }

    public TCheckBox(Icon image, boolean selected) {
    	super(image, selected);
    	setKey(null); // set the default values of the translation keys and update translations
    }

    public TCheckBox(String key) {
    	// The cast picks the String overload, which a bare null would leave ambiguous.
    	super((String) null);
    	setKey(key); // set the default values of the translation keys and update translations
    }

    public TCheckBox(String key, boolean selected) {
    	super((String) null, selected);
    	setKey(key); // set the default values of the translation keys and update translations
    }

    public TCheckBox(String key, Icon icon) {
    	super(null, icon);
    	setKey(key); // set the default values of the translation keys and update translations
    }

    public TCheckBox(String key, Icon icon, boolean selected) {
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
     * Only stores the flag; it takes effect on the next setKey or updateUI.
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
      // A tooltip key wins over the main key; null falls back to the tooltip derived from the main
      // key.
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

    /**
     * Initialize the button.
     */
    public void updateUI() {
        // ensure tooltip is current before calling UI's show tooltip.
        updateTranslations();
        super.updateUI();
    }

	protected void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(TButton.processKeyEventAdditionalImpl(e));
	}
}

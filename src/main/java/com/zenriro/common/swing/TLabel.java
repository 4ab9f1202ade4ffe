package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 *
 * Extended labels for translatable application GUI.
 * @see javax.swing.JLabel
 */
public class TLabel extends JLabel implements TranslatableComponent {
	private static final long serialVersionUID = 1L;

	private String key = null;                    // key to tooltip translation
	private boolean toolTipEnabled = false;       // tooltip switched on/off
	private boolean textEnabled = true;           // text translation switched on/off
	private String languageIndependentText = null;
	/**
	 * Defaults to 0, so static text set only through setStaticText is placed in front of the
	 * translation.
	 */
	private int languageIndependentAlign;

	public TLabel() {
		setKey(null); // set the default values of the translation keys and update translations
	}

	public TLabel(String key) {
		super((String) null);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TLabel(Icon image) {
		super(image);
		setKey(null); // set the default values of the translation keys and update translations
	}

	public TLabel(String key, int horizontalAlignment) {
		super((String) null, horizontalAlignment);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		setKey(null); // set the default values of the translation keys and update translations
	}

	/**
	 * staticAlign 0 puts staticText before the translated text; any other value appends it.
	 */
	public TLabel(String key, String staticText, int staticAlign) {
		super((String) null);
		languageIndependentText = staticText;
		languageIndependentAlign = staticAlign;
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TLabel(String key, Icon icon, int alignment) {
		super(null, icon, alignment);
		setKey(key); // set the default values of the translation keys and update translations
	}

	/**
	 * Creates an icon label without text and with the tooltip enabled.
	 * @param key             The translation key or null if no translation should be used.
	 * @param icon            The label icon no txt can be used.
	 */
	public TLabel(String key, Icon icon) {
		super(icon);
		// Text is switched off before the key is set, and the tooltip is enabled after, so the
		// tooltip is built from the key.
		setTextEnabled(false);
		setKey(key); // set the default values of the translation keys and update translations
		setToolTipEnabled(true); // Swing's default is false
	}

	/**
	 * Main key change
	 * @param newKey The new main key
	 */
	public void setKey(String newKey) {
		key = newKey;
		updateTranslations();
	}

	/**
	 * @return the label's key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * This method allows to set an additional text as a suffix / prefix
	 * to the label's key in the selected language.
	 * @param newStaticText The language independent text which should be used
	 *         together with translation key (null for no text)
	 * @see #setKey(String)
	 */
	public void setStaticText(String newStaticText) {
		// Refreshes immediately; the stored alignment is kept.
		languageIndependentText = newStaticText;
		updateTranslations();
	}

	/**
	 * @see #setStaticText(String)
	 */
	public String getStaticText() {
		return languageIndependentText;
	}

	/**
	 * TooltipEnabled.
	 * @param enable the tooltipEnabled to set
	 */
	public void setToolTipEnabled(boolean enable) {
		toolTipEnabled = enable;
		// A tooltip appears only when enabled and a key is set; otherwise it is cleared.
		setToolTipText(toolTipEnabled && key != null ? SwingBuilder.getToolTip(key) : null);
	}

	/**
	 * ToolTipEnabled.
	 * @return the tooltipEnabled
	 */
	public boolean isToolTipEnabled() {
		return toolTipEnabled;
	}

	/**
	 * Set the visibility of the label text by (de)activating its translation.
	 * @param enable Switch the '<b>text</b>' translation on (true) or off (false).
	 * @see #isTextEnabled()
	 */
	public void setTextEnabled(boolean enable) {
		textEnabled = enable;
		updateTranslations();
	}

	/**
	 * Check (see {@link #setTextEnabled(boolean)}.
	 * @return Is the '<b>text</b>' translation on (true) or not (false)
	 */
	public boolean isTextEnabled() {
		return textEnabled;
	}

	/**
	 * All translatable settings of the label i.e. text and tooltip
	 * will be updated according to the language and locale setting.
	 */
	public void updateTranslations() {
		if (textEnabled) {
			if (key != null) {
				String text = Translator.get(key);

				if (languageIndependentText != null) {
					// alignment 0 puts the static text in front of the translation
					if (languageIndependentAlign == 0) {
						text = languageIndependentText + text;
					} else if (":".equals(languageIndependentText)) {
						// Only with a non-zero alignment is a lone ":" replaced by the
						// translator's colon suffix; with alignment 0 it is prefixed as written.
						text += Translator.getColonSuffix();
					} else {
						// E.g. translation "Width" with static text " (mm)" gives "Width (mm)".
						text += languageIndependentText;
					}
				}

				setText(text);
			} else {
				// Without a key the static text is shown alone, or nothing if it is null.
				setText(languageIndependentText);
			}
		} else {
			// Disabling text also hides the static text.
			setText(null);
		}

		// set the tool tip
		setToolTipText(toolTipEnabled && key != null ? SwingBuilder.getToolTip(key) : null);
	}

	/**
	 * Updates the text and the tooltip before the UI is reset.
	 */
	public void updateUI() {
		// first set the tooltip text, then call super.updateUI()
		updateTranslations();
		super.updateUI();
	}
}

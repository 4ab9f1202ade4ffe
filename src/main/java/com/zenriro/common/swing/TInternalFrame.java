package com.zenriro.common.swing;

import javax.swing.JInternalFrame;

/**
 * Internal frame whose title comes from a translation key; the title passed to the superclass is
 * always null and set afterwards by setKey.
 */
public class TInternalFrame extends JInternalFrame implements TranslatableComponent {
	private static final long serialVersionUID = 1L;

	/** localizationKey for identifying the internal frame in the localization file */
	private String key = null;

    /**
     * Creates an internal frame without title key which is
     * not resizable, not closable, not maximizable and not iconifiable.
     */
	public TInternalFrame() {
		super();
		setKey(null); // set the default values of the translation keys and update translations
	}

    /**
     * Shortcut of the constructor {@link #TInternalFrame(String, boolean, boolean, boolean, boolean)}
     * sets the internal frame to be not resizable, not closable, not maximizable and not iconifiable.
     * @param key See {@link #setKey(String)}
     */
    public TInternalFrame(String key) {
        super((String) null);
        setKey(key); // set the default values of the translation keys and update translations
    }

	/**
	 * Shortcut of the constructor {@link #TInternalFrame(String, boolean, boolean, boolean, boolean)}
	 * sets the internal frame to be not closable, not maximizable and not iconifiable.
	 * @param key See {@link #setKey(String)}
	 */
	public TInternalFrame(String key, boolean resizable) {
		super((String) null, resizable);
		setKey(key); // set the default values of the translation keys and update translations
	}

    /**
     * Shortcut of the constructor {@link #TInternalFrame(String, boolean, boolean, boolean, boolean)}
     * sets the internal frame to be not maximizable and not iconifiable.
     * @param key See {@link #setKey(String)}
     */
    public TInternalFrame(String key, boolean resizable, boolean closable) {
        super((String) null, resizable, closable);
        setKey(key); // set the default values of the translation keys and update translations
    }

    /**
     * Shortcut of the constructor {@link #TInternalFrame(String, boolean, boolean, boolean, boolean)}
     * sets the internal frame to be not iconifiable.
     * @param key See {@link #setKey(String)}
     */
    public TInternalFrame(String key, boolean resizable, boolean closable, boolean maximizable) {
        super((String) null, resizable, closable, maximizable);
        setKey(key); // set the default values of the translation keys and update translations
    }

    /**
     * Creates a new <code>TInternalFrame</code> instance with the specified
     * key for the title bar and the marker indicating whether it can be
     * resized, closed, maximized and minimized respectively.
     *
     * @param key See {@link #setKey(String)}.
     * @param resizable a boolean marker indicating whether you can resize the
     * internal frame
     * @param closable a boolean marker indicating whether you can close the
     * internal frame
     * @param maximizable a boolean marker indicating whether you can maximize
     * the internal frame
     * @param iconifiable a boolean marker indicating whether you can
     * iconify the internal frame
     */
    public TInternalFrame(String key, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        // The flags go straight to JInternalFrame; only the title is handled by setKey.
        super((String) null, resizable, closable, maximizable, iconifiable);
        setKey(key); // set the default values of the translation keys and update translations

    }

    /**
     * Changes the frame title key to one specified in the localization
     * file.
     *
     * @param newKey The new localization key string for the frame title or null
     *                       for no title.
     */
    public void setKey(String newKey) {
        // Refreshes the title immediately; null clears it.
        key = newKey;
        updateTranslations();
    }

    /**
     * Get current frame title key.
     * @return The frame title key
     */
    public String getKey() {
    	return key;
    }

    /**
     * Change title to application's language and locale.
     */
    public void updateTranslations() {
        // set title from localization if any is declared
        setTitle((key != null) ? SwingBuilder.getTitle(key) : null);
    }

    public void updateUI() {
        // The title is reapplied before the UI delegate is replaced. Swing's constructor calls
        // this before the key field is initialized, so that first pass shows no title and the
        // constructor's setKey sets it.
        updateTranslations();
        super.updateUI();
    }
}

package com.zenriro.common.swing;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

/**
 *
 * Extended frame for translatable application frames i.e. those derived from base class {@link JFrame}.
 * @see TranslatableComponent
 */
public class TFrame extends JFrame implements TranslatableComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * Separates the main title from the additional title.
	 */
	public final static String TITLE_DELIM = " - ";

	private String key = null;
    private String additionalKey = null;

    public TFrame() {
    	super();
    	setKey(null); // set the default values of the translation keys and update translations
    }

    public TFrame(GraphicsConfiguration gc) {
    	super(gc);
    	setKey(null); // set the default values of the translation keys and update translations
    }

    /**
     * Shortcut of the constructor {@link #TFrame(String, GraphicsConfiguration)} <br>
     * uses the default GraphicsConfiguration
     * @see #setKey(String)
     */
    public TFrame(String key) {
    	// The cast selects the title overload rather than the GraphicsConfiguration one.
    	super((String) null);
    	setKey(key); // set the default values of the translation keys and update translations
    }

    public TFrame(String key, GraphicsConfiguration gc) {
    	super((String) null, gc);
    	setKey(key); // set the default values of the translation keys and update translations
    }

    /**
     * Changes the frame main key for the frame title to one specified in the
     * localization file.
     * @param newKey The new main key for the frame title.
     */
    public void setKey(String newKey) {
      // A null key leaves only the additional title, if any.
      key = newKey;
      updateTranslations();
    }

    /**
     * Get current frame main key.
     * @return The main key for the frame title
     */
    public String getKey() {
        return key;
    }

    /**
     * Add another key to the title suffix - delimited by TFrame.TITLE_DELIM.<br>
     * The aim is that a frame can have a main title which is common within frames of the same type
     * and to extend this main title with an additional title, which can be used as a suffix.
     * @param newKey the suffix to be added to the title after the title delim
     */
    public void setAdditionalKey(String newKey) {
        // Refreshes the title at once; null drops both the suffix and the delimiter.
        additionalKey = newKey;
        updateTranslations();
    }

    /**
     * Get the suffix of the frame title<br>
     * @return The additional key /suffix for the frame title
     */
    public String getAdditionalKey() {
        return additionalKey;
    }

    /**
     * Changes the frame main key and additional key for the frame title to ones specified in the
     * localization file.
     * @param newKey The new main key for the title
     * @param newAddKey The new Key string for the additional key part of the frame title
     */
    public void setKeys(String newKey, String newAddKey) {
        // Both keys are stored before a single refresh, so no intermediate title is set.
        key = newKey;
        additionalKey = newAddKey;
        updateTranslations();
    }

    /**
     * Change title to application's language and locale.
     */
    public void updateTranslations() {
        // Main and additional keys give "Main - Extra", only the additional key gives "Extra",
        // only the main key gives "Main", and neither gives a null title.
        String title = null;

        // take main title pattern
        title = (key != null) ? SwingBuilder.getTitle(key) : null;

        // append static complement of title
        if (additionalKey != null) {

            // main title is defined
            if (title != null) {
                title = title +TITLE_DELIM +SwingBuilder.getTitle(additionalKey);
            }

            // only custom title is defined
            else {
                title = SwingBuilder.getTitle(additionalKey);
            }
        }

        // set title
        setTitle(title);
    }
}

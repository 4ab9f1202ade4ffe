package com.zenriro.common.swing;

import com.caltelix.common.styled.StyledLabel;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * JDialog which should be used instead of Swing's standard implementation.
 * It extends the standard JDialog with translation functionality.
 */
public class TDialog extends JDialog implements TranslatableComponent {
	private static final long serialVersionUID = 1L;

	private String key = null;
    /**
     * Appended to the translated title as is, without translation.
     */
    private String languageIndependentSuffix = null;

	private StyledLabel titleLabel = null;

	public TDialog() {
	    super();
		setKey(null); // set the default values of the translation keys and update translations
	}

	public TDialog(Dialog owner) {
		super(owner);
		setKey(null); // set the default values of the translation keys and update translations
	}

	public TDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		setKey(null); // set the default values of the translation keys and update translations
	}

	/**
	 * @param key See {@link #setKey(String)}
	 */
	public TDialog(Dialog owner, String key) {
		// The cast selects the title overload; a bare null would match more than one constructor.
		super(owner, (String) null);
		setKey(key); // set the default values of the translation keys and update translations
	}

	/**
	 * @param key See {@link #setKey(String)}
	 */
	public TDialog(Dialog owner, String key, boolean modal) {
		super(owner, (String) null, modal);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TDialog(Frame owner) {
		super(owner);
		setKey(null); // set the default values of the translation keys and update translations
	}

	public TDialog(Frame owner, boolean modal) {
		super(owner, modal);
		setKey(null); // set the default values of the translation keys and update translations
	}

	/**
	 * Shortcut of the constructor {@link #TDialog(Frame, String, boolean)}
	 * sets the Dialog to be NOT MODAL
	 * @param key See {@link #setKey(String)}
	 */
	public TDialog(Frame owner, String key) {
		super(owner, (String) null);
		setKey(key); // set the default values of the translation keys and update translations
	}

	public TDialog(Frame owner, String key, boolean modal) {
		super(owner, (String) null, modal);
		setKey(key); // set the default values of the translation keys and update translations
	}

	/**
	 * Changes the dialog main key for the dialog title to one specified in the
	 * localization file.
	 * @param newKey The new main key for the dialog title.
	 */
	public void setKey(String newKey) {
	    key = newKey;
        // The attached title label follows the key. setTitleLabel does not copy the current key,
        // so a label attached later is only updated on the next setKey.
        if (titleLabel != null) {
        	titleLabel.setKey(newKey);
        }
	    updateTranslations();
	}

	/**
	 * Get current dialog main key.
	 * @return The main key for the dialog title
	 */
	public String getKey() {
	    return key;
	}

	/**
	 * @see #getStaticSuffix()
	 */
	public void setStaticSuffix(String newStaticSuffix) {
	    // Refreshes the title at once; null removes the suffix.
	    languageIndependentSuffix = newStaticSuffix;
	    updateTranslations();
	}

	/**
	 * @see #setStaticSuffix(String)
	 */
	public String getStaticSuffix() {
	    return languageIndependentSuffix;
	}

	/**
	 * Change all translatable elements within the Dialog i.e. title according
	 * to the application's language and locale.
	 */
	public void updateTranslations() {
	    String title = (key != null) ? SwingBuilder.getTitle(key) : null;

	    // The suffix is added only to a translated title and never shown alone, e.g. "Settings"
	    // with suffix " [2]" gives "Settings [2]"; a null key gives a null title.
	    if (title != null && languageIndependentSuffix != null) {
	        title += languageIndependentSuffix;
	    }

	    setTitle(title);

	}

	public StyledLabel getTitleLabel() {
		return titleLabel;
	}


	public void setTitleLabel(StyledLabel titleLabel) {
		this.titleLabel = titleLabel;
	}
}

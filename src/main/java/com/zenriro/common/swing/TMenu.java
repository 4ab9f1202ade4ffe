package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;
import com.caltelix.help.IHelperComp;
import com.caltelix.help.ToolTipHelper;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

/**
 *
 * Extended menu for translatable application GUIs.
 * @see TranslatableComponent
 */
public class TMenu extends JMenu implements TranslatableComponent, IHelperComp {
	private static final long serialVersionUID = 1L;
	private String key = null;
	protected String helperKey = null;
	private boolean uppercase = false;
	private Integer fixedHeight = null;
    private boolean translationMandatory = true;

    // when false, the key itself is used as the text without translation
    protected boolean isTranslationMandatory() {
        return translationMandatory;
    }
    protected void setTranslationMandatory(boolean translationMandatory) {
        this.translationMandatory = translationMandatory;
    }

  public TMenu() {
  	 setKey(null); // set the default values of the translation keys and update translations
  }

  public TMenu(Action a) {
  	 super(a);
  	 setKey((String) a.getValue("key")); // set the default values of the translation keys and update translations
  }

  public TMenu(String key) {
  	 super((String) null);
  	 setKey(key); // set the default values of the translation keys and update translations
  }

  public TMenu(String key, boolean b) {
  	 super(null, b);
  	 setKey(key); // set the default values of the translation keys and update translations
  }

  public void setKey(String newKey) {
  	 key = newKey;
     // The helper key is recomputed from every new key.
     helperKey = ToolTipHelper.getHelperKey(key, null);
     updateTranslations();
  }

  public String getKey() { return key; }

  public void setUpperCase(boolean up) {
    // Skips the refresh when the flag is unchanged.
    if (uppercase == up)
      return;

    uppercase = up;
    updateTranslations();
  }

  public boolean isUpperCase() { return uppercase; }

  /**
   * Only stored; it applies the next time the preferred size is asked for.
   */
  public void setFixedHeight(Integer val) { fixedHeight = val; }

  public Integer getFixedHeight() { return fixedHeight; }

  public void updateTranslations() {
      // The menu-specific key is tried first, e.g. key "file" looks up "fileMenu"; when
      // translation is not mandatory the key itself is the text.
      String text = (key != null) ? (isTranslationMandatory()?Translator.get(key + "Menu"):key) : null; //$NON-NLS-1
      // fall back to the plain key when no menu-specific translation exists
      if( text!=null && isTranslationMandatory() && text.contains("missing") ){			 //$NON-NLS-1
    	  // Any text containing "missing" triggers this fallback, since the check is a substring
    	  // test.
    	  text = Translator.get(key);
      }
      setText(text);
      setText((text != null && uppercase) ? text.toUpperCase() : text);
      setMnemonic(SwingBuilder.getMnemonic(key));
      // With no helper key the existing tooltip is left as it was.
      if (helperKey != null)
          setToolTipText(ToolTipHelper.getValue(helperKey));
  }


  public void updateUI() {
    // ensure tooltip is current before calling UI's show tooltip.
    updateTranslations();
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
    // Hidden menus take no room; the shared 0x0 instance must not be modified by callers.
    if (!isVisible())
      return invisible;

    Dimension d = super.getPreferredSize();

    if (fixedHeight == null)
      return d;

    // A fixed height replaces only the height, e.g. preferred 80x18 with fixed height 24 gives
    // 80x24.
    Dimension fixedDim = new Dimension();
    fixedDim.width = d.width;
    fixedDim.height = fixedHeight.intValue();

    return fixedDim;
  }

  public boolean isEnabled() {
    // A hidden menu always reports disabled so it cannot be armed from the keyboard.
    return isVisible() ? super.isEnabled() : false; // done for overriding visibility feature
  }

  public Icon getDisabledIcon() {
    Icon icon = getIcon();
    // The idea is that if we are using the null Icon as a way of providing an invisible Menu Item
    // then we don't want to provide a disabled icon
    return icon instanceof ImageIcon ? super.getDisabledIcon() : icon;
  }

  public Icon getDisabledSelectedIcon() {
    Icon icon = getSelectedIcon();
    // The idea is that if we are using the null Icon as a way of providing an invisible Menu Item
    // then we don't want to provide a disabled Selected icon
    return icon instanceof ImageIcon ? super.getDisabledSelectedIcon() : icon;
  }


  public String getHelperKey() {
    return helperKey;
  }
}

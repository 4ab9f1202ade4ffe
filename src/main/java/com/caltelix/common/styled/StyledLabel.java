/*
 * Shows text and icons through TLabel with the theme look: each constructor first lets TLabel
 * build the label, then applies the standard or bold theme font, the gray foreground and a
 * transparent background. Constructors that take a Font apply it after those defaults. An optional
 * tooltip key is looked up through ToolTipHelper whenever updateTranslations runs, and that method
 * also schedules a revalidate so the layout can adjust to the new text.
 */
package com.caltelix.common.styled;

import com.zenriro.common.swing.TLabel;
import com.caltelix.help.ToolTipHelper;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Styled label.
 */
public class StyledLabel extends TLabel {
    /**
     * When this is null, updateTranslations leaves the current tooltip text as it is.
     */
    private String toolTipKey = null;

    public StyledLabel() {
        super();
        setupDefaultFont();
    }

    public StyledLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
        setupDefaultFont();
    }

    public StyledLabel(Icon image) {
        super(image);
        setupDefaultFont();
    }

    public StyledLabel(String key, Icon icon, int horizontalAlignment) {
        super(key, icon, horizontalAlignment);
        setupDefaultFont();
    }

    public StyledLabel(String key, Icon icon, int horizontalAlignment, Font font) {
        super(key, icon, horizontalAlignment);
        setupDefaultFont();
        // The font is set after the defaults, so the given font wins while the gray foreground and
        // transparency stay.
        setFont(font);
    }

    public StyledLabel(String key, Icon icon) {
        super(key, icon);
        setupDefaultFont();
    }

    public StyledLabel(String key, int horizontalAlignment) {
        super(key, horizontalAlignment);
        setupDefaultFont();
    }

    public StyledLabel(String key, String staticText, int staticAlign) {
        super(key, staticText, staticAlign);
        setupDefaultFont();
    }

    public StyledLabel(String key, String staticText, int staticAlign, Font font) {
        super(key, staticText, staticAlign);
        setupDefaultFont();
        setFont(font);
    }

    public StyledLabel(String key) {
        super(key);
        setupDefaultFont();
    }
    
    public StyledLabel(String key, Font font) {
        super(key);
        setupDefaultFont();
        setFont(font);
    }

    /**
     * Choosing bold changes only the font; foreground and opacity are the same as in the default
     * setup.
     */
    public StyledLabel(String key, boolean boldFont) {
        super(key);
        if (boldFont) {
            setupBoldFont();
        } else {
            setupDefaultFont();
        }
    }

    private void setupDefaultFont() {
        setFont(StyledConstants.STANDARD_TEXT_FONT_11);
        setForeground(StyledConstants.MAN_GRAY);
        // A non-opaque label lets the parent's background show through.
        setOpaque(false);
    }
    
    private void setupBoldFont() {
        setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
        setForeground(StyledConstants.MAN_GRAY);
        setOpaque(false);
    }

    /**
     * These overloads replace the label's font instead of returning one. Beware overload
     * resolution: deriveFont(14) binds to the int overload and is treated as a style, so pass 14f
     * to change the size.
     */
    public void deriveFont(float size) {
        Font f = getFont().deriveFont(size);
        setFont(f);
    }

    public void deriveFont(int style) {
        Font f = getFont().deriveFont(style);
        setFont(f);
    }

    public void deriveFont(int style, float size) {
        Font f = getFont().deriveFont(style, size);
        setFont(f);
    }
    
    public String getToolTipKey() {
		return toolTipKey;
	}
    
    public void setToolTipKey(String toolTipKey) {
		this.toolTipKey = toolTipKey;
		// The new key is resolved at once; setting null stops later lookups but does not clear
		// text that is already shown.
		updateTranslations();
	}

    public void updateTranslations() {
    	super.updateTranslations();
    	
    	if( toolTipKey != null ) {
    		// The tooltip is looked up again after the superclass update, so it follows the same
    		// translation refresh.
    		this.setToolTipText(ToolTipHelper.getValue(toolTipKey));
    	}
    	
        // Trigger refreshing of translated components
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	// Deferred to the event thread so the relayout runs after the current event; the
            	// translated text may change the preferred size.
            	StyledLabel.this.revalidate();
            }
        });
    }    

}

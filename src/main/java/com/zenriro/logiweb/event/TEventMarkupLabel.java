package com.zenriro.logiweb.event;

import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.common.util.Settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This Component extends JLabel to support
 * - an EventMarkup to configure color and font of this object.  
 * - TableCellRenderer method<br>to display markuped objects in JTables
 */
public class TEventMarkupLabel extends TLabel implements Parametrizable {

	/**
	 * Label that shows an event markup (colors and font style) and reuses the table cell rendering
	 * logic, so a standalone label looks like a markuped table cell.
	 */
	private static final long serialVersionUID = 1L;

	/* SwingX colors */
	public static final Color darkRed = new Color(127, 0, 0);
	public static final Color darkGreen = new Color(0, 127, 0);
	public static final Color darkBlue = new Color(0, 0, 127);
	
	/**
	 * Supplies the default colors when the label is not in a real table. doCellRendering leaves
	 * opacity alone for this table.
	 */
	protected static final WTable defaultTable = new WTable();
	protected static final Border NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);
	protected static final Border LABEL_BORDER = new LineBorder(new Color(156, 166, 178));
	
	
	private int markup = 0;
	private boolean markupEnabled = true;

	
	/**
	 * @see javax.swing.JLabel#JLabel()
	 */
	public TEventMarkupLabel() {
		this(null, LEFT);
	}

	/**
	 * @see javax.swing.JLabel#JLabel(int)
	 */
	public TEventMarkupLabel(int horizontalAlignment) {
		this(null, horizontalAlignment);
	}

	/**
	 * @see javax.swing.JLabel#JLabel(java.lang.String, int)
	 */
	public TEventMarkupLabel(String key, int horizontalAlignment) {
		super(key, horizontalAlignment);

		// Fixed preferred size of 100x23, so an empty label still takes up its place in a layout.
		setPreferredSize(new Dimension(100, 23));
		setOpaque(true);
		setBorder(LABEL_BORDER);
	}
	
	/**
	 * Set new EventMarkup to display.
	 * @param _markup
	 */
	public void setMarkup(int _markup) {
		this.markup = _markup;
        // doCellRendering always replaces the border (NO_FOCUS_BORDER when not focused), so the
        // label border must be set again afterwards.
        doCellRendering(this, markupEnabled, markup, defaultTable); 
		// restore label's border
		setBorder(LABEL_BORDER);
	}
	
	/**
	 * Get current EventMarkup
	 * @return
	 */
	public int getMarkup() {
		return markup;
	}
	
    /**
     * Set whether markup information should be respected and displayed or not.
     * If false, markup information is not respected and full cell values are
     * displayed.
     * Default is true.
     * 
     * @param enable	new value for markup enabling
     * @see #isMarkupEnabled()
     */
    public void setMarkupEnabled(boolean enable) {
        markupEnabled = enable;
        // Same re-render and border reset as in setMarkup.
        doCellRendering(this, markupEnabled, markup, defaultTable);
		// restore label's border
		setBorder(LABEL_BORDER);
    }

    /**
     * Returns whether markup information is enabled or not.
     * @return	true if markup information is respected and displayed
     * 
     * @see #setMarkupEnabled(boolean)
     */
    public boolean isMarkupEnabled() {
        return markupEnabled;
    }
	
	/**
	 * Set availability of the Label.
	 * Also reconfigure opaque()
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// A disabled label is transparent, so its container shows through instead of the markup
		// background.
		setOpaque( enable );
	}
	
	/**
	 * Get current EventMarkup
	 * @return Object	Integer object containing the EventMarkup, otherwise
	 * 					null if markup information is not enabled.
	 */
	public Object getParameter() {
		// Returns null when markup is disabled, so setParameter(getParameter()) keeps the disabled
		// state.
		return markupEnabled ? new Integer(markup) : null;
	}

	/**
	 * Set new EventMarkup to display.
	 */
	public void setParameter(Object parameter) {
		// Any non-Integer, including null, disables markup and resets markup to 0.
		markupEnabled = ( parameter instanceof Integer );
		setMarkup( markupEnabled ? ((Integer)parameter).intValue() : 0 );
	}
	
	
	/**
	 * Overrides JComponent.updateUI to reapply the markup rendering
	 * after a look and feel change.
	 * @see javax.swing.JLabel#updateUI()
	 */
  public void updateUI() {
    super.updateUI();
    // JLabel's constructors call updateUI, so this first runs before this class's field
    // initializers. At that point markupEnabled is still false and markup is 0.
    doCellRendering(this, markupEnabled, markup, defaultTable);
		// restore label's border
		setBorder(LABEL_BORDER);
    }


    /** 
     * <p>Factory method to render a JLabel in relation to an JEventMarkup object. The markup information
     * of the specified JLabel markup property is applied to the label itself. If the table is
     * selected the JLabel is formatted with the specified JTable selection colors. The label's
     * border is also focus rendered, defined by the specified JTable.</p>
     * 
     * <p>The rendering follows the following model:
     * <ol> 
     * <li>If 'isSelected' is true:
     *  <ul>
     *  <li>if markup changes foreground and the change is clearly visible: render row with this changed foreground color</li>
     *  <li>else: render row with default foreground color of markuped cell objects</li>
     *  </ul>
     * <li>If the cell is NOT markuped and 'isSelected' is true: render row with default selected colors of the table</li>
     * <li>Else: render row with default colors and markup settings of cell object</li>
     * <li>For lookAndFeel compatibility: if 'hasFocus' is true: apply specified focus border and change foreground / background 
     *     colors as specified by default}.</li>
     * </ol>
     * </p>
     * 
     * @param table		Current JTable
     * @return Component	The modified default rendered JLabel
     * 
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
	public final static JLabel doCellRendering(
		JLabel label,
		boolean markupEnabled,
		int markup,
		JTable table) {

		// Renders as a cell that is neither selected nor focused. Row and column -1 skip the
		// editability check.
		return doCellRendering(label, markupEnabled, markup, table, false, false, -1, -1);
	}

    /** 
     * <p>Factory method to render a JLabel in relation to an JEventMarkup object. The markup information
     * of the specified JLabel markup property is applied to the label itself. If the table is
     * selected the JLabel is formatted with the specified JTable selection colors. The label's
     * border is also focus rendered, defined by the specified JTable.</p>
     * 
     * <p>The rendering follows the following model:
     * <ol> 
     * <li>If 'isSelected' is true:
     *  <ul>
     *  <li>if markup changes foreground and the change is clearly visible: render row with this changed foreground color</li>
     *  <li>else: render row with default foreground color of markuped cell objects</li>
     *  </ul>
     * <li>If the cell is NOT markuped and 'isSelected' is true: render row with default selected colors of the table</li>
     * <li>Else: render row with default colors and markup settings of cell object</li>
     * <li>For lookAndFeel compatibility: if 'hasFocus' is true: apply specified focus border and change foreground / background 
     *     colors as specified by default}.</li>
     * </ol>
     * </p>
     * 
     * @param table		Current JTable
     * @param isSelected If true, render cell as selected.
     * @param hasFocus	If true, render cell appropriately. For example, put a 
     * 					special border on the cell - if the cell can be edited, 
     * 					render in the color used to indicate editing.
     * @param column	Current cell column
     * @param row		Current cell row
     * @return Component	The modified default rendered JLabel
     * 
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
	public final static JLabel doCellRendering(
		JLabel label,	
		boolean markupEnabled,
		int markup,
		JTable table,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

		// With markup disabled both colors are null, so the table defaults are used below.
		Color foreground = ( markupEnabled ? getMarkupForeground(markup) : null );
		Color background = ( markupEnabled ? getMarkupBackground(markup) : null );

		// If selected color table selection colors and only set event markup if it has visible differences compared to row selected colors
		// ('visible' differences because a selection is also visible with other colors as a well)

		if (isSelected) {

			boolean useDefaultFG = false;
			if (foreground != null) {

				// A markup foreground is treated as unreadable on the selection background when at
				// least two RGB channels differ by 48 or less. Example: white (255,255,255) on
				// (230,230,255) gives count 3, so the selection foreground is used. darkBlue
				// (0,0,127) on (51,51,153) gives count 1, so darkBlue is kept.
				final int MAX_VISIBLE_DIFFERENCE_PER_RGB = 48;
				int count = 0;
				Color selBG = table.getSelectionBackground();
	
				if (Math.abs(foreground.getRed() - selBG.getRed()) <= MAX_VISIBLE_DIFFERENCE_PER_RGB)
					count++;
	
				if (Math.abs(foreground.getGreen() - selBG.getGreen()) <= MAX_VISIBLE_DIFFERENCE_PER_RGB)
					count++;
	
				if (Math.abs(foreground.getBlue() - selBG.getBlue()) <= MAX_VISIBLE_DIFFERENCE_PER_RGB)
					count++;
	
				useDefaultFG = (count >= 2);
			}
			label.setForeground(useDefaultFG || foreground == null ? table.getSelectionForeground() : foreground);
			// When selected, the selection background always wins and the markup background is
			// ignored.
			label.setBackground(table.getSelectionBackground());
		}
		else {
			label.setForeground(foreground != null ? foreground : table.getForeground());
			label.setBackground(background != null ? background : table.getBackground());
		}

		// Format with event specific font
		if (markupEnabled ) {
			// The style is derived from the label's current font. See getMarkupFont for a markup
			// whose mask is 0.
			label.setFont(getMarkupFont(label.getFont(), markup));
		}

		/* Implement focus rendering as done in defaultTableCellRenderer  */
		if (hasFocus) {
			label.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			// In editable cells the markup colors still take precedence over the focus colors. Row
			// and column -1 (the short overload) never count as editable.
			if (row >= 0 && column >= 0 && table.isCellEditable(row, column)) {
				label.setForeground(foreground != null ? foreground : UIManager.getColor("Table.focusCellForeground"));
				label.setBackground(background != null ? background : UIManager.getColor("Table.focusCellBackground"));
			}
    } else {
			label.setBorder(NO_FOCUS_BORDER);
		}
        
    /* Redraw background if table is not default defined */
    if ( table != defaultTable ) {
  		// In a real table, a label whose background equals the opaque table's background becomes
  		// transparent and lets the table paint it.
  		Color back = label.getBackground();
      boolean colorMatch = (back != null) && back.equals( table.getBackground() ) && table.isOpaque(); 
      label.setOpaque(!colorMatch);
    }
    
		return label;
	}

	
	// Implement EventMarkup specific features
	public static final int getForegroundColorIndex(long mask) { return (int)mask & 0x0F; }
	/**
	 * Mask layout: bits 0-3 hold the foreground color index, bits 4-7 the background index, bit 8
	 * bold and bit 9 italic. Example: 0x1A5 gives foreground 5 (blue), background 10 (red), bold.
	 */
	public static final int getBackgroundColorIndex(long mask) { return ((int)mask & 0xF0) >> 4; }

	public static final boolean isBoldFontStyle(long mask) { return (mask & 0x100) != 0; }
	public static final boolean isItalicFontStyle(long mask) { return (mask & 0x200) != 0; }

	/**
	 * Combines the bold and italic bits into a Font style constant. PLAIN when neither bit is set.
	 */
	public static final int getFontStyle(long mask) {
		int style = Font.PLAIN;
		
		if (isBoldFontStyle(mask)) style |= Font.BOLD;
		if (isItalicFontStyle(mask)) style |= Font.ITALIC;
		
		return style;
	}
	
	public static final Color getMarkupForeground(int markup) {
		// A negative markup is used directly as the mask, sign-extended to long. For example -1
		// gives white on white, bold and italic. A non-negative markup is a key into Settings.
		long mask = (markup < 0 ? markup : getMarkupConfiguration(markup));
		// Mask 0 means no markup, so null is returned and callers fall back to the table colors.
		if (mask == 0) return null;
		
		return getMarkupColor(getForegroundColorIndex(mask));
	}

	public static final Color getMarkupBackground(int markup) {
		long mask = (markup < 0 ? markup : getMarkupConfiguration(markup));
		if (mask == 0) return null;
		
		return getMarkupColor(getBackgroundColorIndex(mask));
	}

	public static final Font getMarkupFont(Font font, int markup) {
		if (font == null) return null;

		long mask = (markup < 0 ? markup : getMarkupConfiguration(markup));
		// Mask 0 returns null, whereas a non-zero mask with plain style returns the given font
		// in plain style.
		if (mask == 0) return null;
		
		int style = getFontStyle(mask);
		if (style == font.getStyle()) return font;		
		
		return font.deriveFont(style);
	}

	/**
	 * Indices 1 to 15 map to colors. 0 and any other value give null, meaning the default color.
	 */
	public static final Color getMarkupColor(int index) {
		switch (index) {
			case 1: return Color.black;
			case 2: return Color.darkGray;
			case 3: return Color.lightGray;
			case 4: return darkBlue;
			case 5: return Color.blue;
			case 6: return Color.cyan;
			case 7: return darkGreen;
			case 8: return Color.green;
			case 9: return darkRed;
			case 10: return Color.red;
			case 11: return Color.orange;
			case 12: return Color.yellow;
			case 13: return Color.pink;
			case 14: return Color.magenta;
			case 15: return Color.white;
			
			default: return null;
		}
	}

	public static final Color getDefaultForeground() { return getDefaultForeground(defaultTable); }
	public static final Color getDefaultBackground() { return getDefaultBackground(defaultTable); }
	
	public static final Color getDefaultForeground(JTable table) { return table.getForeground(); }
	public static final Color getDefaultBackground(JTable table) { return table.getBackground(); }

	
	/**
	 * Looks up the mask stored under "event.markup.config.<markup>".
	 */
	public static final long getMarkupConfiguration(int markup) {
		return Settings.getLong("event.markup.config." + markup);
	}

}

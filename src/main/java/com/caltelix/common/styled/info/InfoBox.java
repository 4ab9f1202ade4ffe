package com.caltelix.common.styled.info;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.event.TEventMarkupLabel;
import com.caltelix.common.styled.Resource;
import com.caltelix.common.styled.StyledConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * A box of styled text lines with icons. Styles: "regular", "bold", and "tabbed_..." ones which
 * end their text with a tab. Pieces on one line are separated by a blank.
 */
@SuppressWarnings("serial")
public class InfoBox extends JPanel {

	private final ResourceBundle resource;
	private final boolean separator;
	private final JTextPane textPane;
	private int textWidth = 0;
	private int paddingTop = StyledConstants.INFOFRAME_V_GAP;
	private int paddingBottom = StyledConstants.INFOFRAME_V_GAP;
	private Color textColor = StyledConstants.MAN_GRAY;
	/** whether the line so far ends with a piece that wants a blank before the next one */
	private boolean blankNeeded = false;

	public InfoBox() {
		this(true);
	}

	/**
	 * @param separator whether a line is drawn below the box
	 */
	public InfoBox(boolean separator) {
		this(Resource.get(), separator);
	}

	/**
	 * @param resource the bundle of the icon keys
	 */
	public InfoBox(ResourceBundle resource, boolean separator) {
		super(new BorderLayout());
		this.resource = resource;
		this.separator = separator;
		setOpaque(false);
		textPane = new JTextPane() {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				if (textWidth > 0 && d.width > textWidth) {
					// the height the text takes when wrapped at textWidth
					Insets in = getInsets();
					View root = getUI().getRootView(this);
					root.setSize(textWidth - in.left - in.right, Integer.MAX_VALUE);
					d = new Dimension(textWidth, (int) Math.ceil(root.getPreferredSpan(View.Y_AXIS)) + in.top + in.bottom);
				}
				return d;
			}
		};
		textPane.setEditable(false);
		textPane.setFocusable(false);
		textPane.setOpaque(false);
		textPane.setFont(StyledConstants.MAN_REGULAR_FONT);
		updatePadding();
		add(textPane, BorderLayout.CENTER);
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension d = super.getMaximumSize();
		d.height = getPreferredSize().height;
		return d;
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		textPane.setToolTipText(text);
	}

	public void setTextWidth(int width) {
		textWidth = width;
	}

	/** The colour of the text inserted from now on. */
	public void setTextColor(Color color) {
		textColor = color;
	}

	public void setPaddingTop(int padding) {
		paddingTop = padding;
		updatePadding();
	}

	public void setPaddingBottom(int padding) {
		paddingBottom = padding;
		updatePadding();
	}

	private void updatePadding() {
		textPane.setBorder(new EmptyBorder(paddingTop, StyledConstants.INFOFRAME_H_GAP, paddingBottom, StyledConstants.INFOFRAME_H_GAP));
	}

	/** Colours the box with the event markup (TEventMarkupLabel's colours). */
	public void setMarkup(int markup) {
		Color foreground = TEventMarkupLabel.getMarkupForeground(markup);
		Color background = TEventMarkupLabel.getMarkupBackground(markup);
		if (background != null) {
			setOpaque(true);
			setBackground(background);
		}
		if (foreground != null) {
			StyledDocument doc = textPane.getStyledDocument();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			StyleConstants.setForeground(attr, foreground);
			doc.setCharacterAttributes(0, doc.getLength(), attr, false);
			textColor = foreground;
		}
	}

	/**
	 * Inserts the icon of a bundle key (its small icon) or of an image path (a name with '/').
	 */
	public void insertIcon(String name) {
		if (name == null) {
			return;
		}
		Icon icon = name.indexOf('/') >= 0 ? SwingBuilder.getImageIcon(name) : SwingBuilder.getSmallIcon(name, resource);
		if (icon == null) {
			return;
		}
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setIcon(attr, icon);
		insert(" ", attr, blankNeeded);
		// the icon is followed by a blank
		insert(" ", new SimpleAttributeSet(), false);
		blankNeeded = false;
	}

	public void insertText(String text) {
		insertText(text, "regular");
	}

	public void insertText(String text, String style) {
		if (text == null) {
			return;
		}
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attr, StyledConstants.MAN_REGULAR_FONT.getFamily());
		StyleConstants.setFontSize(attr, StyledConstants.MAN_REGULAR_FONT.getSize());
		StyleConstants.setBold(attr, style != null && style.endsWith("bold"));
		StyleConstants.setForeground(attr, textColor);
		boolean tabbed = style != null && style.startsWith("tabbed");
		insert(tabbed ? text + "\t" : text, attr, blankNeeded);
		blankNeeded = !tabbed;
	}

	/** Inserts the translation of the key in bold. */
	public void insertTranslatedBoldText(String key) {
		insertText(Translator.get(key), "bold");
	}

	public void newLine() {
		insert("\n", new SimpleAttributeSet(), false);
		blankNeeded = false;
	}

	private void insert(String text, SimpleAttributeSet attr, boolean blankBefore) {
		StyledDocument doc = textPane.getStyledDocument();
		try {
			if (blankBefore) {
				doc.insertString(doc.getLength(), " ", null);
			}
			doc.insertString(doc.getLength(), text, attr);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (separator) {
			g.setColor(StyledConstants.MAN_BORDER_COLOR);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
	}
}

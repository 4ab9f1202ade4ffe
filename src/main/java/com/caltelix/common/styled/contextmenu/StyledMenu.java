/*
 * Paints a TMenu itself as a 21-pixel row with a translucent background, the icon on the left, the
 * text, and a right arrow at the right edge. The menu listens to its own mouse events and tracks
 * hover and press in mouseOver and mousePressed. Together with setMenuSelected and the
 * open-submenu check, these choose the background colour, the opacity and which of three arrow
 * icons paintComponent draws. getPreferredSize uses the same padding so the measured width matches
 * the painted layout.
 */
package com.caltelix.common.styled.contextmenu;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMenu;
import com.caltelix.common.styled.Resource;
import com.caltelix.common.styled.StyledConstants;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Menu with styled design.
 */
public class StyledMenu extends TMenu implements MouseListener {

	private static final long serialVersionUID = 1L;

	private static final int LINE_HEIGHT = 21;
	/**
	 * This value also stands in as the icon width when there is no icon, and it sets the fixed
	 * text offset.
	 */
	private static final int ICON_HEIGHT = 16;

	private static final Icon PFEIL_LAUFLEISTE_RECHTS = SwingBuilder.getIcon("pfeil-laufleiste-rechts", Resource.get());
	private static final Icon PFEIL_LAUFLEISTE_RECHTS_INAKTIV = SwingBuilder.getIcon("pfeil-laufleiste-rechts-inaktiv", Resource.get());
	private static final Icon PFEIL_LAUFLEISTE_RECHTS_MAUSEINTRITT = SwingBuilder.getIcon("pfeil-laufleiste-rechts-mauseintritt", Resource.get());

	private final int paddingTop = 0;
	private final int paddingLeft = 10;
	/**
	 * Text starts at 10 + 16 + 10 = 36 px whatever the real icon width is.
	 */
	private final int paddingLeftForText = paddingLeft + ICON_HEIGHT + paddingLeft;
	private final int paddingRight = 6;
	private final int paddingBottom = 0;

	private boolean mouseOver = false;

	private boolean mousePressed = false;

	private boolean selected = false;

	public StyledMenu() {
		super();
		setFont(StyledConstants.MAN_CONTEXT_MENU_FONT);
		setOpaque(false);
		addMouseListener(this);
	}

	public StyledMenu(final Action action) {
		super(action);
		setFont(StyledConstants.MAN_CONTEXT_MENU_FONT);
		setOpaque(false);
		addMouseListener(this);
	}

	public StyledMenu(final String key) {
		super(key);
		setFont(StyledConstants.MAN_CONTEXT_MENU_FONT);
		setOpaque(false);
		addMouseListener(this);
	}

	public StyledMenu(final boolean translate, final String key) {
		super((String)null);
		setTranslationMandatory(translate);
		setKey(key);
		setFont(StyledConstants.MAN_CONTEXT_MENU_FONT);
		setOpaque(false);
		addMouseListener(this);
	}

	public StyledMenu(final String text, final boolean translate) {
		super(text, translate);
		setFont(StyledConstants.MAN_CONTEXT_MENU_FONT);
		setOpaque(false);
		addMouseListener(this);
	}

	@Override
	public Dimension getPreferredSize() {

		final int height = LINE_HEIGHT;

		// Hidden menus fall back to the inherited size instead of the fixed row.
		if (!isVisible()) {
			return super.getPreferredSize();
		}

		int iconWitdth = ICON_HEIGHT;

		final Icon icon = getIcon();
		if (icon != null) {
			iconWitdth = icon.getIconWidth();
		}

		final String text = getText();
		final FontMetrics fm = getFontMetrics(getFont());
		int textWidth = 0;
		if (text != null && text.length() > 0) {
			textWidth = fm.stringWidth(text);
		}

		// For example, with no icon, 50 px of text and the padding above, the width is 102 plus
		// the arrow width, and the height is 21.
		return new Dimension(
			paddingLeft + iconWitdth + paddingLeft + textWidth + paddingLeft + PFEIL_LAUFLEISTE_RECHTS.getIconWidth() + paddingRight
			, height);
	}

	@Override
	public void paintComponent(final Graphics g) {

		// Each paint sets the containing window to always-on-top.
		final Window win = SwingUtilities.windowForComponent(this);
		if (win != null) {
			win.setAlwaysOnTop(true);
		}
		final Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		final int height = getHeight();
		final int width = getWidth();

		Color color = StyledConstants.MAN_CONTEXT_MENU_BACKGROUND_COLOR;
		// The idle background is slightly translucent, while the highlighted states below are
		// fully opaque.
		float alpha = 0.95f;

		Icon pfeil = PFEIL_LAUFLEISTE_RECHTS;

		if (!isEnabled()) {
			pfeil = PFEIL_LAUFLEISTE_RECHTS_INAKTIV;
		}

		// Selection, press or an open submenu take priority over hover and apply even when the
		// menu is disabled. Hover counts only when the menu is enabled.
		if (selected || mousePressed || isSubMenuVisible()) {
			color = StyledConstants.MAN_SELECTION_COLOR;
			alpha = 1.0f;
			pfeil = PFEIL_LAUFLEISTE_RECHTS_MAUSEINTRITT;
		} else if (mouseOver && isEnabled()) {
			color = StyledConstants.MAN_CONTEXT_MENU_MOUSE_OVER_COLOR;
			alpha = 1.0f;
			pfeil = PFEIL_LAUFLEISTE_RECHTS_MAUSEINTRITT;
		}

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.setColor(color);
		g2.fillRect(0, 0, width, height);

		int x = paddingLeft;
		int y = 0;

		final Icon icon = getIcon();
		if (icon != null) {
			// The icon is centred vertically. For example, a 16 px icon in a 21 px row gives y =
			// 2.
			y = (height - icon.getIconHeight()) / 2;

			if (!isEnabled()) {
				final Icon disabledIcon = getDisabledIcon();

				if (disabledIcon != null) {
					disabledIcon.paintIcon(this, g2, x, y);
				} else {
					// Without a disabled icon, the normal icon is painted and then covered by a
					// rectangle in the graphics' current colour and alpha, set before the
					// background fill.
					icon.paintIcon(this, g2, x, y);
					color = StyledConstants.MAN_CONTEXT_MENU_BACKGROUND_COLOR;
					g2.fillRect(x, y, icon.getIconWidth(), icon.getIconHeight());
				}
			} else {
				icon.paintIcon(this, g2, x, y);
			}
		}

		final String text = getText();

		if (text != null && text.length() > 0) {
			color = isEnabled() ? Color.black : StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR;
			g2.setColor(color);
			g.setFont(getFont());

			final FontMetrics fm = g.getFontMetrics(getFont());
			final Rectangle2D r = fm.getStringBounds(text, g);

			x = paddingLeftForText;
			final int textHeight = (int)r.getHeight();
			// The baseline is centred. For example, a height of 21, a text height of 15 and an
			// ascent of 12 give y = 3 + 12 = 15.
			y = (height - textHeight) / 2 + fm.getAscent();
			g2.drawString(text, x, y);
		}

		// The arrow is right-aligned with the right padding and centred vertically.
		x = width - paddingRight - pfeil.getIconWidth();
		pfeil.paintIcon(this, g2, x, (height - pfeil.getIconHeight()) / 2);
	}

	@Override
	public void mouseEntered(final MouseEvent me) {
		mouseOver = true;
		repaint();
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		// The click follows the release, so the pressed state stays cleared.
		mousePressed = false;
		repaint();
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		mousePressed = true;
		repaint();
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		mousePressed = false;
		repaint();
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		mouseOver = false;
		repaint();
	}

	private boolean isSubMenuVisible() {
		// A submenu counts as open only when the menu has items and its popup is showing.
		return this.getMenuComponentCount() > 0 && isPopupMenuVisible();
	}

	/**
	 * Use this method to set the menu to a selected state.
	 * 
	 * @param selected Is selected?
	 */
	public void setMenuSelected(final boolean selected) {
		// This external selection state overrides the hover colour until it is cleared.
		this.selected = selected;
		repaint();
	}
}

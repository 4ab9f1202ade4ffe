package com.caltelix.common.styled.contextmenu;

import javax.swing.JMenuItem;

import com.caltelix.common.styled.StyledConstants;
import com.zenriro.common.util.Translator;

/**
 * A context menu item in the styled look; its text is either translated from a key or taken as it is.
 */
public class StyledMenuItem extends JMenuItem implements StyledConstants {
	private static final long serialVersionUID = 1L;

	public StyledMenuItem(String text, boolean translate) {
		super(translate ? Translator.get(text) : text);
		setFont(MAN_CONTEXT_MENU_FONT);
		setBackground(MAN_CONTEXT_MENU_BACKGROUND_COLOR);
	}
}

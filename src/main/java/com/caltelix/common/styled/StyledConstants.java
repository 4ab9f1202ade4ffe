/*
 * Holds the shared constants for the styled components: colours, sizes, font names, fonts and
 * cursors. Because this is an interface, every field is implicitly public, static and final, and
 * it is created once when the interface is first used. Classes either implement the interface to
 * use the names directly, as StyledButton does, or refer to them through the interface name.
 * Several constants are aliases of others, so they are the same Color or Font instance.
 */
package com.caltelix.common.styled;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

public interface StyledConstants {

	/*--------------------------------------------------------------------------------------------*/
	/*---- Man Standardfarben ----------------------------------------------------------------*/
	/*--------------------------------------------------------------------------------------------*/

	Color MAN_DARK_GRAY = new Color(36, 45, 55);
	Color MAN_GRAY = new Color(48, 60, 73);
	/**
	 * Same RGB as MAN_GRAY with an alpha of 15 out of 255, about 6% opacity.
	 */
	Color MAN_GRAY_5 = new Color(48, 60, 73, 15);
	/**
	 * MAN_GRAY with an alpha of 0. It is fully transparent but keeps the hue, which makes it a
	 * good end colour for a fade.
	 */
	Color MAN_GRAY_0 = new Color(48, 60, 73, 0);
	Color MAN_LIGHT_GRAY = new Color(68, 79, 91);
	Color MAN_DARK_SHADOW = new Color(31, 39, 48);
	Color MAN_LIGHT_SHADOW = new Color(156, 166, 178);
	Color MAN_RED = new Color(228, 0, 69);
	Color MAN_BORDER_COLOR = new Color(214, 216, 219);
	Color MAN_BACKGROUND_COLOR = new Color(234, 235, 236);
	Color MAN_BACKGRND_MARK_RED_COLOR = new Color(0xff, 0xd9, 0xd9);
	Color MAN_BACKGRND_MARK_GRAY_COLOR = new Color(0xe4, 0xe4, 0xe4);
	Color MAN_DIALOG_BORDER_COLOR = new Color(172, 177, 182);
	Color MAN_DIALOG_BACKGROUND_COLOR = new Color(0xea, 0xeb, 0xea);
	Color MAN_CONTEXT_MENU_BACKGROUND_COLOR = new Color(255, 255, 255);
	Color MAN_SELECTION_COLOR = new Color(75, 150, 210);
	/**
	 * The selection colour at alpha 51 out of 255, which is 20% opacity, so the table rows under
	 * it stay readable.
	 */
	Color MAN_TABLE_SELECTION_COLOR = new Color(75, 150, 210, 51);
	Color MAN_CONTEXT_MENU_MOUSE_OVER_COLOR = new Color(75, 150, 210);
	Color MAN_HEADER_SELECTION_COLOR = MAN_GRAY;
	Color MAN_MARKING_COLOR = new Color(255, 205, 0);
	Color MAN_TAB_ACTIVE = new Color(0xf5, 0xf5, 0xf6);
	/**
	 * This is a chain of aliases: MAN_SEPARATOR equals MAN_DIVIDER_COLOR, which equals
	 * MAN_DIALOG_BORDER_COLOR. Changing the dialog border colour changes all three.
	 */
	Color MAN_DIVIDER_COLOR = MAN_DIALOG_BORDER_COLOR;
	Color MAN_SEPARATOR = MAN_DIVIDER_COLOR;
	/**
	 * Same RGB as MAN_TAB_ACTIVE, with 0xf5 = 245 and 0xf6 = 246, but it is a separate Color
	 * object.
	 */
	Color MAN_TAB_BACKGROUND_COLOR = new Color(245, 245, 246);
	Color MAN_CONTEXT_MENU_INACTIVE_COLOR = new Color(172, 177, 182);
	Color MAN_MENU_SEPARATOR_COLOR = new Color(0xbd, 0xc1, 0xc5);
	/**
	 * The button background reuses the border colour, and the disabled text colour reuses the
	 * dialog border colour.
	 */
	Color MAN_BUTTON_BACKGROUND_COLOR = MAN_BORDER_COLOR;
	Color MAN_BUTTON_BACKGROUND_MOUSEOVER_COLOR = new Color(0xc1, 0xc5, 0xc8);
	Color MAN_BUTTON_FOREGROUND_DISABLED_COLOR = MAN_DIALOG_BORDER_COLOR;
	Color MAN_BUTTON_GRAD_TOP_COLOR = new Color(0xfd, 0xfd, 0xfd);
	Color MAN_BUTTON_GRAD_BOTTOM_COLOR = new Color(0xeb, 0xec, 0xed);
	Color MAN_BUTTON_GRAD_MOUSEOVER_TOP_COLOR = new Color(0xe8, 0xe9, 0xea);
	Color MAN_BUTTON_GRAD_MOUSEOVER_BOTTOM_COLOR = new Color(0xd8, 0xda, 0xdc);
	Color MAN_BUTTON_GRAD_MOUSEPRESSED_TOP_COLOR = new Color(0xa3, 0xa8, 0xae);
	Color MAN_BUTTON_GRAD_MOUSEPRESSED_BOTTOM_COLOR = new Color(0xc3, 0xc6, 0xc9);
	Color MAN_BUTTON_OUTLINE_MOUSEOVER_COLOR = new Color(0xf9, 0xfa, 0xfa);
	Color MAN_BUTTON_OUTLINE_MOUSEPRESSED_COLOR = new Color(0xe7, 0xea, 0xeb);
	Color MAN_BUTTON_FOCUSSED_COLOR = new Color(0x79, 0xc6, 0xf9);

	/**
	 * An opacity factor from 0 to 1. At 0.95, the context menu lets 5% of the content behind it
	 * show through.
	 */
	float MAN_CONTEXT_MENU_TANSPARENCY = .95f;

	/*--------------------------------------------------------------------------------------------*/
	/*---- Man Groessen ----------------------------------------------------------------------*/
	/*--------------------------------------------------------------------------------------------*/

	int MAN_HEADER_HEIGHT = 31;

	String NEW_LINE = "\n";
	String TAB = "\t";

	String INFOFRAME_FONT = "Arial";
	int INFOFRAME_FONT_SIZE = 12;
	int INFOFRAME_V_GAP = 6;
	int INFOFRAME_H_GAP = 10;

	/**
	 * Only a font name is stored here, no Font object. Code that builds a Font from it falls back
	 * to a default font if the name is not installed.
	 */
	String MAN_TITLE_FONT_NAME = "Man Global Pro Bold Condensed";
	int MAN_TITLE_FONT_SIZE = 21;

	/*--------------------------------------------------------------------------------------------*/
	/*---- Man Fonts -------------------------------------------------------------------------*/
	/*--------------------------------------------------------------------------------------------*/

	Font STANDARD_TEXT_FONT_11 = new Font("Arial", Font.PLAIN, 11);
	/**
	 * StyledButton.updateUI applies this font to every styled button.
	 */
	Font STANDARD_TEXT_FONT_BOLD_11 = new Font("Arial", Font.BOLD, 11);
	Font MAN_REGULAR_FONT = new Font("Arial", Font.PLAIN, 12);
	Font MAN_REGULAR_FONT_BOLD = new Font("Arial", Font.BOLD, 12);
	Font MAN_CONTEXT_MENU_FONT = MAN_REGULAR_FONT;

	/*--------------------------------------------------------------------------------------------*/
	/*---- Man Cursors -----------------------------------------------------------------------*/
	/*--------------------------------------------------------------------------------------------*/

	Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	Cursor CURSOR_WAIT = new Cursor(Cursor.WAIT_CURSOR);

}

/*
 * Supplies a theme whose text fonts are all 9 point: bold Dialog for controls, menus and window
 * titles, plain Dialog for system and sub text, and plain SansSerif for user text.
 * addCustomEntriesToTable lets the parent add its entries first and then overrides a few keys for
 * tables, tool bars and buttons to suit the smaller fonts.
 */
package com.zenriro.common.swing.laf;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;

/**
 * Small-font variant of ZenriroTheme. Every text font is 9 point, and table rows are shortened to
 * match.
 */
public class ZenriroThemeS extends ZenriroTheme {

    public String getName() {
        return "ZenriroS";
    }

    private static final int rowHeight = 11;

    private static final int fontSize = 9;

    /**
     * Shared by the control, menu and window title getters, so changing it restyles all three.
     */
    private final FontUIResource controlFont = new FontUIResource("Dialog",
            Font.BOLD, fontSize);

    private final FontUIResource systemFont = new FontUIResource("Dialog",
            Font.PLAIN, fontSize);

    private final FontUIResource userFont = new FontUIResource("SansSerif",
            Font.PLAIN, fontSize);

    private final FontUIResource smallFont = new FontUIResource("Dialog",
            Font.PLAIN, fontSize);

    @Override
    public FontUIResource getControlTextFont() {
        return controlFont;
    }

    @Override
    public FontUIResource getSystemTextFont() {
        return systemFont;
    }

    @Override
    public FontUIResource getUserTextFont() {
        return userFont;
    }

    @Override
    public FontUIResource getMenuTextFont() {
        return controlFont;
    }

    @Override
    public FontUIResource getWindowTitleFont() {
        return controlFont;
    }

    @Override
    public FontUIResource getSubTextFont() {
        return smallFont;
    }

    public void addCustomEntriesToTable(UIDefaults table) {
        // The parent runs first so that the puts below replace any of the same keys it set.
        super.addCustomEntriesToTable(table);
        table.put("Table.rowHeight", new Integer(rowHeight));
        // Tables get the plain system font rather than the bold control font.
        table.put("Table.font", getSystemTextFont());
        table.put("ToolBar.background", getSecondary3());
        table.put("ToolBar.foreground", getSecondary3());
        table.put("Button.background", getSecondary3());
    }

}

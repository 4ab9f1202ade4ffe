package com.zenriro.common.swing;

import javax.swing.JTabbedPane;

/**
 * The translated tabbed pane of a detail area, with its tabs at the bottom if asked.
 */
public class DetailTabbedPane extends TTabbedPane {

	private static final long serialVersionUID = 1L;

	public DetailTabbedPane(boolean tabsAtBottom) {
		super(tabsAtBottom ? JTabbedPane.BOTTOM : JTabbedPane.TOP);
	}
}

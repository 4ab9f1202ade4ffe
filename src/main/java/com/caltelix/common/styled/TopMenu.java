package com.caltelix.common.styled;

import com.zenriro.common.swing.TMenu;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * A menu of the main window's styled menu bar. A menu set as link opens no popup: a click runs its
 * first item.
 */
public class TopMenu extends TMenu {
	private static final long serialVersionUID = 1L;

	private static final Set<String> links = new HashSet<String>();

	private boolean menuSelected;

	/** Makes the menus with this key links. */
	public static synchronized void setMenuAsLink(String key) {
		links.add(key);
	}

	private static synchronized boolean isLink(String key) {
		return links.contains(key);
	}

	public TopMenu(String key) {
		super(key);
		setOpaque(false);
		setForeground(StyledConstants.MAN_CONTEXT_MENU_BACKGROUND_COLOR);
		setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		// on press: the menu's grab takes the release away from the menu
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (isLink() && getItemCount() > 0 && getItem(0) != null && getItem(0).isEnabled()) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MenuSelectionManager.defaultManager().clearSelectedPath();
							getItem(0).doClick(0);
						}
					});
				}
			}
		});
	}

	public boolean isLink() {
		return isLink(getKey());
	}

	@Override
	public void setPopupMenuVisible(boolean b) {
		super.setPopupMenuVisible(b && !isLink());
	}

	/** Marks the menu of the shown module. */
	public void setMenuSelected(boolean selected) {
		menuSelected = selected;
		repaint();
	}

	public boolean isMenuSelected() {
		return menuSelected;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (menuSelected || isSelected()) {
			g.setColor(menuSelected ? StyledConstants.MAN_RED : StyledConstants.MAN_LIGHT_GRAY);
			g.fillRect(0, getHeight() - 3, getWidth(), 3);
		}
		super.paintComponent(g);
	}
}

package com.caltelix.common.styled;

import com.zenriro.common.swing.TMenuBar;
import com.zenriro.common.swing.TMenuItem;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The main window's styled menu bar. Items are found by their command, e.g. "fleetMonitorAction"
 * for the item of key fleetMonitor.
 */
public class TopMenuBar extends TMenuBar {
	private static final long serialVersionUID = 1L;

	public TopMenuBar() {
		setOpaque(true);
		setBorderPainted(false);
		setBackground(StyledConstants.MAN_GRAY);
	}

	private static boolean runs(JMenuItem item, String command) {
		return command.equals(item.getActionCommand())
				|| (item instanceof TMenuItem && command.equals(((TMenuItem) item).getKey() + "Action"));
	}

	/** Marks the menu holding the command's item; other menus lose their mark. */
	public void setMenuSelected(String command) {
		JMenu found = null;
		for (int i = 0; i < getMenuCount() && found == null; i++) {
			JMenu menu = getMenu(i);
			for (int j = 0; menu != null && j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && runs(menu.getItem(j), command)) {
					found = menu;
				}
			}
		}
		if (found == null) {
			return;
		}
		for (int i = 0; i < getMenuCount(); i++) {
			if (getMenu(i) instanceof TopMenu) {
				((TopMenu) getMenu(i)).setMenuSelected(getMenu(i) == found);
			}
		}
	}

	/**
	 * Shows or hides the command's items; a menu shows while it has a visible item.
	 */
	public void setMenuVisible(String command, boolean visible) {
		for (int i = 0; i < getMenuCount(); i++) {
			JMenu menu = getMenu(i);
			if (menu == null) {
				continue;
			}
			boolean any = false;
			boolean anyItem = false;
			for (Component c : menu.getMenuComponents()) {
				if (c instanceof JMenuItem) {
					anyItem = true;
					if (runs((JMenuItem) c, command)) {
						c.setVisible(visible);
					}
					any |= c.isVisible();
				}
			}
			if (anyItem) {
				menu.setVisible(any);
			}
		}
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}

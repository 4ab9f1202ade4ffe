/*
 * Works on a menu's popup: when it is about to show, start counts how many items fit the screen
 * height and, if there are more, fills the popup with a window of that many between an up and a
 * down arrow item. The full list is kept in items while scrolling, and stop puts it back when the
 * popup hides or is cancelled. Each arrow item runs a repeating timer while armed, which calls
 * scroll one step at a time.
 */
package com.caltelix.common.styled.contextmenu;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Lets a menu with more items than fit on the screen scroll: while it is open it shows the items
 * that fit between an up and a down arrow item, which scroll while the mouse rests on them.
 */
public class StyledMenuScroller {

	private final JPopupMenu popup;
	private final JMenuItem upItem = new JMenuItem("\u25B2");
	private final JMenuItem downItem = new JMenuItem("\u25BC");
	/**
	 * Null whenever the menu is not scrolling; scroll and stop check it.
	 */
	private Component[] items;
	/**
	 * Index of the first shown item; count is how many are shown.
	 */
	private int first;
	private int count;

	public static StyledMenuScroller setScrollerFor(JMenu menu) {
		return new StyledMenuScroller(menu.getPopupMenu());
	}

	private StyledMenuScroller(JPopupMenu popup) {
		this.popup = popup;
		arm(upItem, -1);
		arm(downItem, 1);
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				start();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				stop();
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
				stop();
			}
		});
	}

	private void arm(final JMenuItem item, final int step) {
		item.setHorizontalAlignment(JMenuItem.CENTER);
		// Moves one item every 125 ms while it runs.
		final Timer timer = new Timer(125, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scroll(step);
			}
		});
		item.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The item is armed while the mouse rests on it; disarming stops the timer.
				if (item.getModel().isArmed() && !timer.isRunning()) {
					timer.start();
				} else if (!item.getModel().isArmed()) {
					timer.stop();
				}
			}
		});
	}

	private void start() {
		// Restores any window left over, so the components read next are the menu's own items and
		// not the arrows.
		stop();
		items = popup.getComponents();
		int itemHeight = 1;
		for (Component c : items) {
			itemHeight = Math.max(itemHeight, c.getPreferredSize().height);
		}
		int screen = GraphicsEnvironment.isHeadless() ? Integer.MAX_VALUE
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
		// Screen height less both arrows, divided by the tallest item, less one; 1000 px, arrows
		// of 20 and items of 24 give 960 / 24 - 1 = 39. Headless, the count is so large that
		// nothing scrolls.
		count = Math.max(1, (screen - 2 * upItem.getPreferredSize().height) / itemHeight - 1);
		if (items.length > count) {
			first = 0;
			// A step of 0 builds the first window without moving.
			scroll(0);
		} else {
			// Everything fits, so the menu stays as it is.
			items = null;
		}
	}

	private void stop() {
		if (items != null) {
			// the menu gets all its items back
			Component[] all = items;
			items = null;
			// The popup is emptied first, so the items are added back once each, in their order.
			popup.removeAll();
			for (Component c : all) {
				popup.add(c);
			}
		}
	}

	private void scroll(int step) {
		if (items == null) {
			return;
		}
		// Keeps the window inside the list: 50 items with a count of 39 allow first from 0 to 11.
		first = Math.max(0, Math.min(items.length - count, first + step));
		popup.removeAll();
		popup.add(upItem);
		for (int i = first; i < first + count; i++) {
			popup.add(items[i]);
		}
		popup.add(downItem);
		// Each arrow is disabled at its end of the list.
		upItem.setEnabled(first > 0);
		downItem.setEnabled(first + count < items.length);
		// Resizes the popup to its new set of items.
		popup.pack();
		popup.revalidate();
		popup.repaint();
	}
}

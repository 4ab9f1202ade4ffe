/*
 * Binds key strokes to named commands on a Swing component. Each stroke goes into the component's
 * input map under the command name, and the action map links that name to an action that passes an
 * ActionEvent carrying the command on to a listener. The public install methods add fixed groups
 * of strokes and route them to the control's key bindings listener with the
 * ancestor-of-focused-component condition, so the keys work while focus is anywhere inside the
 * control.
 */
package com.zenriro.common.swingx;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The key strokes of the controls: each runs a command of the control.
 */
public class KeyStrokeMap {

	/**
	 * No stroke is passed here, so the stroke comes from defaultStroke; a command without a
	 * default stroke installs nothing.
	 */
	public static void installKeyStroke(JComponent c, final ActionListener listener, final String command, int condition) {
		installKeyStroke(c, listener, command, condition, null);
	}

	private static void installKeyStroke(JComponent c, final ActionListener listener, final String command, int condition,
			KeyStroke stroke) {
		// A null stroke falls back to the command's default; if there is still none, the method
		// returns before either map is touched.
		if (stroke == null) {
			stroke = defaultStroke(command);
		}
		if (stroke == null) {
			return;
		}
		c.getInputMap(condition).put(stroke, command);
		// Both maps use the command as key, so installing the same command again replaces both
		// entries. The forwarded event keeps the source and id of the key event but carries the
		// command as action command, which lets one listener dispatch on it.
		c.getActionMap().put(command, new AbstractAction(command) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				listener.actionPerformed(new java.awt.event.ActionEvent(e.getSource(), e.getID(), command));
			}
		});
	}

	/**
	 * Only "copyListSelAction" has a default stroke, Ctrl+C; every other command gives null.
	 */
	private static KeyStroke defaultStroke(String command) {
		if ("copyListSelAction".equals(command)) {
			return KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
		}
		return null;
	}

	/**
	 * The control is used as the component, and the condition WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
	 * makes the stroke fire while any child of the control has focus.
	 */
	private static void install(JControl control, String command, int key, int modifiers) {
		installKeyStroke(control, control.getKeyBindingsListener(), command, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
				KeyStroke.getKeyStroke(key, modifiers));
	}

	public static void installListKeyStrokes(JControl control) {
		install(control, "refreshAction", KeyEvent.VK_F5, 0);
		install(control, "copyListSelAction", KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
		install(control, "printListAction", KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
		install(control, "deleteAction", KeyEvent.VK_DELETE, 0);
		install(control, "pageUpAction", KeyEvent.VK_PAGE_UP, InputEvent.ALT_DOWN_MASK);
		install(control, "pageDownAction", KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_DOWN_MASK);
	}

	public static void installItemKeyStrokes(JControl control) {
		install(control, "prevItemAction", KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
		install(control, "nextItemAction", KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
	}

	public static void installNavigationKeyStrokes(JControl control) {
		install(control, "leftAction", KeyEvent.VK_LEFT, 0);
		install(control, "rightAction", KeyEvent.VK_RIGHT, 0);
		install(control, "upAction", KeyEvent.VK_UP, 0);
		install(control, "downAction", KeyEvent.VK_DOWN, 0);
		install(control, "plusAction", KeyEvent.VK_ADD, 0);
		install(control, "minusAction", KeyEvent.VK_SUBTRACT, 0);
	}

	public static void installExtraNavigationKeyStrokes(JControl control) {
		install(control, "homeAction", KeyEvent.VK_HOME, 0);
		install(control, "endAction", KeyEvent.VK_END, 0);
		install(control, "ctrlHomeAction", KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
		install(control, "ctrlEndAction", KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
	}

	public static void installDesktopKeyStrokes(JControl control) {
		install(control, "windowNextAction", KeyEvent.VK_F6, InputEvent.CTRL_DOWN_MASK);
		// Ctrl+F6 and Ctrl+Shift+F6 are different strokes because their modifier masks differ, so
		// next and previous don't overwrite each other in the input map.
		install(control, "windowPrevAction", KeyEvent.VK_F6, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
		install(control, "windowCloseAction", KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK);
	}
}

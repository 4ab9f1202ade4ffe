package com.zenriro.common.swingx;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

/**
 * Binds buttons to actions and finds bars, menu items and tool buttons by action command.
 */
public class SwingxUtilities {
	private static final String BINDING = "swingx.binding";
	private static final String OWNER = "swingx.owner";

	/**
	 * The button runs the action and follows its enabled state until deconnect. Null button or
	 * action does nothing.
	 */
	public static void connect(final AbstractButton button, final Action action) {
		if (button == null || action == null) {
			return;
		}
		deconnect(button, action);
		button.addActionListener(action);
		PropertyChangeListener l = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ("enabled".equals(evt.getPropertyName())) {
					button.setEnabled(action.isEnabled());
				}
			}
		};
		action.addPropertyChangeListener(l);
		button.putClientProperty(BINDING + System.identityHashCode(action), l);
		button.setEnabled(action.isEnabled());
	}

	public static void deconnect(AbstractButton button, Action action) {
		if (button == null || action == null) {
			return;
		}
		button.removeActionListener(action);
		Object key = BINDING + System.identityHashCode(action);
		Object l = button.getClientProperty(key);
		if (l instanceof PropertyChangeListener) {
			action.removePropertyChangeListener((PropertyChangeListener) l);
			button.putClientProperty(key, null);
		}
	}

	/** The bar component inside the component or above it. */
	public static JBarComponent findBarComponent(Component c) {
		for (Component p = c; p != null; p = p.getParent()) {
			if (p instanceof JBarComponent) {
				return (JBarComponent) p;
			}
			if (p instanceof Container) {
				for (Component child : ((Container) p).getComponents()) {
					if (child instanceof JBarComponent) {
						return (JBarComponent) child;
					}
				}
			}
		}
		return null;
	}

	/** The menu element whose action command or name is command, searched in depth. */
	public static MenuElement findMenuElement(String command, MenuElement menu) {
		if (menu == null || command == null) {
			return null;
		}
		for (MenuElement e : menu.getSubElements()) {
			Component c = e.getComponent();
			if (c instanceof AbstractButton && (command.equals(((AbstractButton) c).getActionCommand()) || command.equals(c.getName()))) {
				return e;
			}
			MenuElement found = findMenuElement(command, e);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The button whose action command is command among the components of the bar, in depth. */
	public static AbstractButton findToolButton(String command, Container bar) {
		if (bar == null || command == null) {
			return null;
		}
		for (Component c : bar.getComponents()) {
			if (c instanceof AbstractButton && !(c instanceof JMenu) && command.equals(((AbstractButton) c).getActionCommand())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container && !(c instanceof JMenuBar)) {
				AbstractButton b = findToolButton(command, (Container) c);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Connects every button below the container whose action command names an action of the
	 * control. A button stays with the control connected first (the window's control comes before
	 * its child controls), so that one click runs one action.
	 */
	public static void connectAll(Container container, JControl control, boolean connect) {
		if (container == null) {
			return;
		}
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && !(c instanceof JMenu)) {
				AbstractButton b = (AbstractButton) c;
				Action a = control.getAction(b.getActionCommand());
				Object owner = b.getClientProperty(OWNER);
				if (a == null || (owner != null && owner != control)) {
					// not this control's button
				} else if (connect) {
					connect(b, a);
					b.putClientProperty(OWNER, control);
				} else {
					deconnect(b, a);
					b.putClientProperty(OWNER, null);
				}
			}
			if (c instanceof JMenu) {
				connectAll(((JMenu) c).getPopupMenu(), control, connect);
			} else if (c instanceof JComponent) {
				connectAll((Container) c, control, connect);
			}
		}
	}
}

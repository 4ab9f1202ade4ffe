package com.zenriro.common.swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import com.zenriro.common.util.Settings;

/**
 * Keeps the divider location of a split pane that the user sets on the split pane itself (dragging its divider, its
 * one-touch arrows, its keys after F8, which focuses the split pane) in the setting
 * <code>split.&lt;id&gt;.position</code>, where the screens read it back. The layout's moves, as a screen opens or
 * its window is resized, restored or maximized, are not kept, also not inside a mouse or key event elsewhere (the
 * window's title bar buttons, its keys with the focus in one of the split's sides) or a key on the split pane that is
 * not one of its own (the window's keys after F8): the screens set the stored place again at every validation.
 */
public class SplitPositionListener implements PropertyChangeListener {

	private final String id;

	public SplitPositionListener(String id) {
		this.id = id;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		AWTEvent current = EventQueue.getCurrentEvent();
		JSplitPane split = (JSplitPane) evt.getSource();
		// the event's component up to the split pane or its child that holds it: the divider, not one of the sides;
		// a key only if the split pane binds it (its arrows, Home, End), not the window's ctrl+F5 or ctrl+F10
		Component c = current instanceof InputEvent ? ((InputEvent) current).getComponent() : null;
		if (current instanceof KeyEvent && split.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.get(KeyStroke.getKeyStrokeForEvent((KeyEvent) current)) == null)
			c = null;
		while (c != null && c != split && c.getParent() != split)
			c = c.getParent();
		if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() instanceof Integer
				&& c != null && c != split.getLeftComponent() && c != split.getRightComponent())
			Settings.setInt("split." + id + ".position", ((Integer) evt.getNewValue()).intValue());
	}
}

package com.zenriro.common.swing;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

import com.zenriro.common.util.Settings;

/**
 * Keeps the divider location of a split pane that the user sets (by mouse or keys) in the setting
 * <code>split.&lt;id&gt;.position</code>, where the screens read it back. The layout's moves, as a screen opens or
 * its window is resized, are not kept: the screens set the stored place again at every validation.
 */
public class SplitPositionListener implements PropertyChangeListener {

	private final String id;

	public SplitPositionListener(String id) {
		this.id = id;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() instanceof Integer
				&& EventQueue.getCurrentEvent() instanceof InputEvent)
			Settings.setInt("split." + id + ".position", ((Integer) evt.getNewValue()).intValue());
	}
}

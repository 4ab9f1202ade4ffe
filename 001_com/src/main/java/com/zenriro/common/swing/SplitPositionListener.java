package com.zenriro.common.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

import com.zenriro.common.util.Settings;

/**
 * Keeps the divider location of a split pane in the setting <code>split.&lt;id&gt;</code>.
 */
public class SplitPositionListener implements PropertyChangeListener {

	private final String id;

	public SplitPositionListener(String id) {
		this.id = id;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() instanceof Integer)
			Settings.setInt("split." + id, ((Integer) evt.getNewValue()).intValue());
	}
}

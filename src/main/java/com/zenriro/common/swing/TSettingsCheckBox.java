package com.zenriro.common.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.zenriro.common.util.Settings;

/**
 * A translated check box bound to a boolean setting (default true): it shows the setting and
 * writes every change of its state to it.
 */
public class TSettingsCheckBox extends TCheckBox {

	private static final long serialVersionUID = 1L;

	private final String settingsKey;

	public TSettingsCheckBox(String key, String settingsKey) {
		super(key);
		this.settingsKey = settingsKey;
		setSelected(getValue());
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Settings.setBoolean(TSettingsCheckBox.this.settingsKey, isSelected());
			}
		});
	}

	/** The setting's value. */
	public boolean getValue() {
		return Settings.getBoolean(settingsKey, true);
	}

	public String getSettingsKey() {
		return settingsKey;
	}
}

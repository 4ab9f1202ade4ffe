/*
 * Shows one check box for the "settings.save" setting: reset reads the setting, defaulting to
 * selected when it is not stored, and apply writes the check box state back.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.util.Settings;

/**
 * Whether the settings are written to the settings file when the program ends ("settings.save").
 */
public class JSaveSettingsTab extends JSettingsTabComponent {
	private static final long serialVersionUID = 1L;

	private final TCheckBox save = new TCheckBox("saveSettings");

	public JSaveSettingsTab() {
		Layouter l = new Layouter(this);
		l.setWeight(1.0, 0.0);
		l.add(save);
		setCaptionKey("saveSettingsTitle");
		// Called here so the check box shows the stored value as soon as the tab is built.
		reset();
	}

	@Override
	public void reset() {
		save.setSelected(Settings.getBoolean("settings.save", true));
	}

	@Override
	public void apply() {
		Settings.setBoolean("settings.save", save.isSelected());
	}
}

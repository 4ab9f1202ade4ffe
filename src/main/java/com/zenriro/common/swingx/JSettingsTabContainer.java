/*
 * Stacks several settings tabs vertically in one panel and passes reset, apply, connect and
 * deconnect on to each of them, skipping null entries of the array.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.util.CallException;
import javax.swing.BoxLayout;

/**
 * Several settings tabs stacked in one tab; reset and apply go to each visible one.
 */
public class JSettingsTabContainer extends JSettingsTabComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * The array is kept as passed and is returned by getTabs; null entries stay in it.
	 */
	private final JSettingsTabComponent[] tabs;

	public JSettingsTabContainer(JSettingsTabComponent[] tabs) {
		this.tabs = tabs;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (JSettingsTabComponent tab : tabs) {
			if (tab != null) {
				add(tab);
			}
		}
	}

	public JSettingsTabComponent[] getTabs() {
		return tabs;
	}

	@Override
	public void reset() {
		for (JSettingsTabComponent tab : tabs) {
			if (tab != null) {
				tab.reset();
			}
		}
	}

	@Override
	public void apply() throws CallException {
		for (JSettingsTabComponent tab : tabs) {
			// Only visible tabs store their values, and the first CallException stops the loop.
			if (tab != null && tab.isVisible()) {
				tab.apply();
			}
		}
	}

	@Override
	public void connect(JControl control) {
		for (JSettingsTabComponent tab : tabs) {
			if (tab != null) {
				tab.connect(control);
			}
		}
	}

	@Override
	public void deconnect(JControl control) {
		for (JSettingsTabComponent tab : tabs) {
			if (tab != null) {
				tab.deconnect(control);
			}
		}
	}
}

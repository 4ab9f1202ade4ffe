/*
 * Offers one reset button per display settings prefix. A button is enabled while some key under
 * its prefix is false. Clicking a button only disables it, as a pending reset. apply then sets
 * every key under each disabled button's prefix to true, and reset recomputes the buttons from the
 * current settings, which drops any pending clicks.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.TButton;
import com.zenriro.common.util.Settings;
import com.caltelix.common.styled.StyledButton;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

public class JNoteSettingsTab extends JSettingsTabComponent {
	private static final long serialVersionUID = 1L;
	public static final String[] prefices = { "display.warning", "display.information", "display.note", "display.question" };

	private final StyledButton[] buttons;

	public JNoteSettingsTab() {
		final GridBagConstraints gbc = new GridBagConstraints();
		buttons = new StyledButton[prefices.length];
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new StyledButton(prefices[i] + "Reset");
			// The click changes no setting, so reset() can still undo it until apply runs.
			buttons[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent evt) {
					((TButton) evt.getSource()).setEnabled(false);
				}
			});
			// add space between the buttons, except for the first one
			if (i > 0) {
				gbc.insets.left = 10;
			}
			add(buttons[i], gbc);
			gbc.gridx++;
		}
		// An empty label with weightx 1 takes the spare width in the column after the buttons,
		// keeping them packed to the west.
		gbc.insets.left = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx++;
		add(new JLabel(""), gbc);
		setCaptionKey("noteSettings");
		reset();
	}

	@Override
	public void reset() {
		for (int i = 0; i < buttons.length; i++) {
			final String[] keys = Settings.getAllKeys(prefices[i]);
			boolean allEnabled = true;
			// Stops at the first false key. A prefix with no keys leaves allEnabled true, so its
			// button starts disabled.
			for (int j = 0; allEnabled && j < keys.length; j++) {
				if (!Settings.getBoolean(keys[j], true)) {
					allEnabled = false;
				}
			}
			buttons[i].setEnabled(!allEnabled);
		}
	}

	@Override
	public void apply() {
		for (int i = 0; i < buttons.length; i++) {
			// A disabled button marks its prefix for reset; setting keys that are already true
			// leaves them unchanged.
			if (!buttons[i].isEnabled()) {
				final String[] keys = Settings.getAllKeys(prefices[i]);
				for (int j = 0; j < keys.length; j++) {
					Settings.setBoolean(keys[j], true);
				}
			}
		}
	}

	@Override
	public void connect(final JControl control) {
		// no operation
	}

	@Override
	public void deconnect(final JControl control) {
		// no operation
	}

}

/*
 * Edits a PeriodicCaller's interval, stored in Settings as "periodic.<id>.interval" in
 * milliseconds. A check box turns auto refresh on, and radio options choose 1, 30 or 60 minutes or
 * a typed number of minutes. reset shows the caller's current idle time in minutes and writes it
 * back to the setting. apply converts the selection to milliseconds, stores it, and stops or
 * restarts the caller's thread. calcEnableProperty keeps the option controls enabled only while
 * the check box is selected.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.TLabel;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.PeriodicCaller;
import com.zenriro.common.util.Settings;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JNumberField;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

public class JPeriodicCallerSettingsTab extends JSettingsTabComponent {
	private static final long serialVersionUID = 1L;
	private final JCheckBox intervallBox;
	private final JRadioButton[] intervallOptions;
	private final JNumberField intervallText;
	private TLabel fieldText;
	private final ToggleGroup buttonGroup;
	private PeriodicCaller periodicCaller;
	private final String id;

	public JPeriodicCallerSettingsTab(final String _id, final PeriodicCaller periodicCaller) {
		id = _id;
		final GridBagLayout gridBag = new GridBagLayout();
		final GridBagConstraints constraints = new GridBagConstraints();
		setLayout(gridBag);
		intervallBox = new JCheckBox("autoRefresh", true);
		intervallOptions = new JRadioButton[4];
		intervallOptions[0] = new JRadioButton("minutes", "1 ");
		intervallOptions[1] = new JRadioButton("minutes", "30 ");
		intervallOptions[2] = new JRadioButton("minutes", "60 ");
		intervallOptions[3] = new JRadioButton("userdefined");
		// Typed values range from 0 to 24 * 60 = 1440 minutes.
		intervallText = new JNumberField(Integer.valueOf(0), Integer.valueOf(24 * 60));
		intervallText.setPreferredSize(new Dimension(40, 20));
		// The field starts disabled and read-only; only the selected user-defined option enables
		// it.
		intervallText.setEditable(false);
		intervallText.setEnabled(false);
		intervallText.setFocusable(true);
		buttonGroup = new ToggleGroup();
		for (int i = 0; i < intervallOptions.length; i++) {
			intervallOptions[i].setButtonGroup(buttonGroup);
		}
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.insets.bottom = 8;
		add(intervallBox, constraints);
		constraints.insets.left = 25;
		// The three preset options sit in rows 1 to 3 across three columns, indented by 25. The
		// user-defined option takes one column in row 4, so the label and the number field follow
		// it in columns 1 and 2.
		for (int i = 0; i < 3; i++) {
			constraints.gridy++;
			add(intervallOptions[i], constraints);
		}
		constraints.gridy++;
		constraints.gridwidth = 1;
		add(intervallOptions[3], constraints);
		constraints.insets.left = 10;
		constraints.insets.bottom = 5;
		constraints.gridx++;
		add(fieldText = new StyledLabel("minutes", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), constraints);
		constraints.gridx++;
		constraints.weightx = 1.0;
		add(intervallText, constraints);
		intervallBox.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> arg0, final Boolean oldValue, final Boolean newValue) {
				calcEnableProperty();
			}

		});
		intervallOptions[3].addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> arg0, final Boolean oldValue, final Boolean newValue) {
				intervallText.setEnabled(intervallOptions[3].isSelected());
				intervallText.setEditable(intervallOptions[3].isSelected());
			}

		});

		// Here periodicCaller is the parameter, since the field is still null. Loading the stored
		// interval into the caller first means that the reset below writes that same value back
		// instead of overwriting it with the caller's previous idle time.
		if (periodicCaller != null) {
			periodicCaller.setIdle(Settings.getInt("periodic." + id + ".interval"));
		}
		setPeriodicCaller(periodicCaller);
		setCaptionKey("autoRefresh");
	}

	// Enables the interval controls according to the auto refresh check box
	private void calcEnableProperty() {
		final boolean enable = intervallBox.isSelected();
		for (int i = 0; i < intervallOptions.length; i++) {
			intervallOptions[i].setEnabled(enable);
		}
		intervallText.setEnabled(enable && intervallOptions[3].isSelected());
		intervallText.setEditable(enable && intervallOptions[3].isSelected());
		fieldText.setEnabled(enable);
	}

	@Override
	public void reset() {
		// With no caller the idle time is 0, so the box is cleared and 0 is stored. Integer
		// division truncates: 1,800,000 ms shows as 30 minutes, and 30,000 ms shows as 0, which
		// clears the box.
		final int idle = periodicCaller != null ? periodicCaller.getIdle() : 0;
		setIdleTime(idle / (60 * 1000));
		Settings.setInt("periodic." + id + ".interval", idle);
	}

	@Override
	public void apply() throws CallException {
		if (periodicCaller != null) {
			final int oldIdle = Settings.getInt("periodic." + id + ".interval");
			// For example, 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms; an unchecked box gives
			// 0.
			final int idle = intervallBox.isSelected() ? getIdleTime() * 60 * 1000 : 0;
			periodicCaller.setIdle(idle);
			Settings.setInt("periodic." + id + ".interval", idle);
			// The thread is restarted only when the box is checked and the value changed: stop,
			// wait 200 ms, then call again unless a typed 0 gives an idle time of 0. A checked box
			// with an unchanged value leaves the caller untouched.
			if (intervallBox.isSelected() && oldIdle != idle) {
				periodicCaller.stopThread();
				try {
					Thread.sleep(200);
				}
				catch (final InterruptedException e) {
				}
				if (idle > 0) {
					periodicCaller.call();
				}
			}
			else if (!intervallBox.isSelected()) {
				periodicCaller.stopThread();
			}
		}
	}

	public void setPeriodicCaller(final PeriodicCaller _periodicCaller) {
		periodicCaller = _periodicCaller;
		// Running reset right away makes the controls and the stored setting follow the new
		// caller's idle time.
		reset();
	}

	public PeriodicCaller getPeriodicCaller() {
		return periodicCaller;
	}

	protected void setIdleTime(final int minutes) {
		// Zero or negative minutes clear the box and preselect the 1-minute option.
		if (minutes <= 0) {
			intervallBox.setSelected(false);
			intervallOptions[0].setSelected(true);
		}
		else {
			intervallBox.setSelected(true);
			switch (minutes) {
			case 1:
				intervallOptions[0].setSelected(true);
				break;
			case 30:
				intervallOptions[1].setSelected(true);
				break;
			case 60:
				intervallOptions[2].setSelected(true);
				break;
			// Any other value, for example 45, selects the user-defined option and shows "45" in
			// the field.
			default:
				intervallOptions[3].setSelected(true);
				intervallText.setText(minutes + "");
				break;
			}
		}
		// Runs last so the enabled states follow the selection just made.
		calcEnableProperty();
	}

	protected int getIdleTime() {
		if (intervallOptions[0].isSelected()) {
			return 1;
		}
		else if (intervallOptions[1].isSelected()) {
			return 30;
		}
		else if (intervallOptions[2].isSelected()) {
			return 60;
		}
		else {
			return intervallText.getValue().intValue();
		}
	}

	/**
	 * Applies at once, so the caller is stopped, or restarted with the selected interval if that
	 * changed.
	 */
	public void setIntervallEnbled(final boolean enabled) throws CallException {
		intervallBox.setSelected(enabled);
		apply();
	}

}

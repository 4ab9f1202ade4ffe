/*
 * Lets the user pick one of four radio buttons for a time interval held by a TimeInterval created
 * from the id: today, yesterday, the last n days, or a from-to range. reset copies the interval's
 * type, day count and stored range into the buttons and spinners. apply checks the range, then
 * writes all of them back and saves the interval. The day spinner and the date spinners are
 * enabled only while their radio button is selected and the tab is enabled. getInterval and
 * getDates apply the shown choice first, so they return what the user sees.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.TimeInterval;
import com.zenriro.common.util.Translator;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooses a time interval of a filter: today, yesterday, the last n days or a range of its own.
 * Applying stores it in the {@link TimeInterval} of the id.
 */
public class JTimeIntervalTab extends JSettingsTabComponent {
	private static final long serialVersionUID = 1L;

	private final TimeInterval interval;
	private final TRadioButton today = new TRadioButton("today");
	private final TRadioButton yesterday = new TRadioButton("yesterday");
	private final TRadioButton lastDays = new TRadioButton("lastDays");
	private final TRadioButton userDefined = new TRadioButton("userDefined");
	/**
	 * Starts at 7 days and allows 1 to 999 in steps of 1.
	 */
	private final JSpinner days = new JSpinner(new SpinnerNumberModel(7, 1, 999, 1));
	private final JSpinner from = dateSpinner();
	private final JSpinner to = dateSpinner();

	public JTimeIntervalTab(String id) {
		interval = new TimeInterval(id);
		ButtonGroup group = new ButtonGroup();
		group.add(today);
		group.add(yesterday);
		group.add(lastDays);
		group.add(userDefined);
		Layouter l = new Layouter(this);
		l.add(today, 4);
		l.newLine();
		l.add(yesterday, 4);
		l.newLine();
		l.add(lastDays);
		l.add(days, 3);
		l.newLine();
		l.add(userDefined, 4);
		l.newLine();
		l.add(new TLabel("from"));
		l.add(from);
		l.add(new TLabel("to"));
		l.add(to);
		ChangeListener enabler = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateEnabled();
			}
		};
		lastDays.addChangeListener(enabler);
		userDefined.addChangeListener(enabler);
		setCaptionKey("timeInterval");
		reset();
	}

	private static JSpinner dateSpinner() {
		JSpinner s = new JSpinner(new SpinnerDateModel());
		// The spinner text uses the locale's short date and time pattern when the format is a
		// SimpleDateFormat; otherwise the spinner keeps its default date editor.
		DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		if (f instanceof SimpleDateFormat) {
			s.setEditor(new JSpinner.DateEditor(s, ((SimpleDateFormat) f).toPattern()));
		}
		return s;
	}

	private void updateEnabled() {
		days.setEnabled(isEnabled() && lastDays.isSelected());
		from.setEnabled(isEnabled() && userDefined.isSelected());
		to.setEnabled(isEnabled() && userDefined.isSelected());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The children are switched first, which also enables the day and date spinners;
		// updateEnabled then disables those whose radio button is not selected.
		for (Component c : getComponents()) {
			Utilities.setContainerEnabled(c, enabled);
		}
		updateEnabled();
	}

	/** Every change of the choice is told to the listener. */
	public void addDirtyListener(final DirtyListener l) {
		today.addItemListener(l);
		yesterday.addItemListener(l);
		lastDays.addItemListener(l);
		userDefined.addItemListener(l);
		ChangeListener c = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				l.onChange();
			}
		};
		days.addChangeListener(c);
		from.addChangeListener(c);
		to.addChangeListener(c);
	}

	@Override
	public void reset() {
		switch (interval.getType()) {
			case TimeInterval.YESTERDAY:
				yesterday.setSelected(true);
				break;
			case TimeInterval.LAST_DAYS:
				lastDays.setSelected(true);
				break;
			case TimeInterval.USER_DEFINED:
				userDefined.setSelected(true);
				break;
			// Any other type, TODAY included, selects today.
			default:
				today.setSelected(true);
		}
		// Math.max keeps a stored day count of 0 or less inside the spinner's minimum of 1.
		days.setValue(Math.max(1, interval.getDays()));
		Date[] d = userDefinedDates();
		from.setValue(d[0]);
		to.setValue(d[1]);
		updateEnabled();
	}

	private Date[] userDefinedDates() {
		int type = interval.getType();
		// The type is switched to USER_DEFINED only for the getDates call, so the from and to
		// spinners show the stored range whatever the current type is; the old type is then put
		// back.
		interval.setType(TimeInterval.USER_DEFINED);
		Date[] d = interval.getDates();
		interval.setType(type);
		return d;
	}

	/** Stores the shown choice; a range whose end lies before its begin is refused. */
	@Override
	public void apply() throws CallException {
		Date f = (Date) from.getValue();
		Date t = (Date) to.getValue();
		// Only the user-defined choice checks the order. For the other choices the range is stored
		// as shown even if from lies after to. Equal dates pass.
		if (userDefined.isSelected() && f.after(t)) {
			throw new CallException(Translator.get("invalidTimeInterval"));
		}
		interval.setType(today.isSelected() ? TimeInterval.TODAY : yesterday.isSelected() ? TimeInterval.YESTERDAY
				: lastDays.isSelected() ? TimeInterval.LAST_DAYS : TimeInterval.USER_DEFINED);
		// The day count and the range are stored whichever choice is selected, so switching back
		// later shows the values last entered.
		interval.setDays(((Number) days.getValue()).intValue());
		interval.setRange(f, t);
		interval.save();
	}

	/** Applies; a refused choice is replaced by the stored one. */
	public void applyIgnoringException() {
		try {
			apply();
		} catch (CallException exc) {
			// reset makes the buttons and spinners show the stored choice again.
			reset();
		}
	}

	public TimeInterval getInterval() {
		applyIgnoringException();
		return interval;
	}

	public void setInterval(TimeInterval other) {
		interval.setInterval(other);
		reset();
	}

	/** Begin and end of the shown interval as of now. */
	public Date[] getDates() {
		applyIgnoringException();
		return interval.getDates();
	}
}

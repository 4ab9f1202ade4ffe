/*
 * Holds a time of day for a Spinner as a Date and steps it by a fixed number of minutes without
 * leaving the current day. The converter reads and writes HH:mm. When parsing, it keeps the day of
 * the current value, so text can change only the hour and minute.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import com.caltelix.logiweb.common.ui.fx.SpinnerModel;
import com.caltelix.utils.Converter;

/**
 * A time of day (HH:mm) stepped by the given number of minutes.
 */
public class DateTimeSpinnerModel implements SpinnerModel<Date> {
	private final ObjectProperty<Date> value = new SimpleObjectProperty<Date>();
	private final int stepMinutes;

	public DateTimeSpinnerModel(Date time, int stepMinutes) {
		value.set(time);
		this.stepMinutes = stepMinutes;
	}

	@Override
	public Date getValue() {
		return value.get();
	}

	@Override
	public void setValue(Date date) {
		value.set(date);
	}

	@Override
	public ObjectProperty<Date> valueProperty() {
		return value;
	}

	@Override
	public Date nextValue() {
		return step(stepMinutes);
	}

	@Override
	public Date previousValue() {
		return step(-stepMinutes);
	}

	/**
	 * Remembers the year and day of year, adds the minutes, then restores both. YEAR is set before
	 * DAY_OF_YEAR so that a step across New Year lands back on the right day: 31 Dec 23:55 plus 5
	 * minutes gives 1 Jan 00:00, restored to 31 Dec 00:00. With no value, the current time is
	 * stepped.
	 */
	private Date step(int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTime(value.get() != null ? value.get() : new Date());
		int year = c.get(Calendar.YEAR);
		int day = c.get(Calendar.DAY_OF_YEAR);
		c.add(Calendar.MINUTE, minutes);
		// the time of day wraps around within the same day
		c.set(Calendar.YEAR, year);
		c.set(Calendar.DAY_OF_YEAR, day);
		return c.getTime();
	}

	@Override
	public Converter<Date> getConverter() {
		return new Converter<Date>() {
			public String toString(Date date) {
				return date == null ? "" : new SimpleDateFormat("HH:mm").format(date);
			}

			public Date fromString(String text) throws ParseException {
				Calendar parsed = Calendar.getInstance();
				parsed.setTime(new SimpleDateFormat("HH:mm").parse(text.trim()));
				Calendar c = Calendar.getInstance();
				// The parsed date carries only an hour and a minute; the day and seconds come from
				// the current value, or from now when there is none.
				c.setTime(value.get() != null ? value.get() : new Date());
				c.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
				return c.getTime();
			}
		};
	}
}

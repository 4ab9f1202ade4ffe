package com.zenriro.common.chart;

import java.awt.Color;
import java.util.Date;

import com.zenriro.common.util.DateUtilities;

/**
 * A date, printed in the date format.
 */
public class DateValue extends Value {

	private static final long serialVersionUID = 1L;

	private final Date date;
	private final boolean byDay;

	/** byDay: due at a day (printed as date), else at a time. */
	public DateValue(Date date, String description, String unit, Color color, boolean byDay, Integer dueStatus) {
		super(description, color);
		this.date = date;
		this.byDay = byDay;
		setUnit(unit);
		setDueStatus(dueStatus);
	}

	public Date getDateValue() {
		return date;
	}

	public boolean isByDay() {
		return byDay;
	}

	@Override
	public double getValue() {
		return date != null ? date.getTime() : 0;
	}

	@Override
	public String print() {
		return date == null ? "" : (byDay ? DateUtilities.getDateFormat() : DateUtilities.getListFormat()).format(date);
	}
}

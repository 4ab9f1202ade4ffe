package com.zenriro.common.util;

import java.util.Date;

/**
 * A time interval chosen by the user, kept in the settings under <code>&lt;id&gt;.interval.*</code>:
 * today, yesterday, the last n days (including today) or a user defined range.
 */
public class TimeInterval {

	public static final int TODAY = 0;
	public static final int YESTERDAY = 1;
	public static final int LAST_DAYS = 2;
	public static final int USER_DEFINED = 3;

	private final String id;
	private int type;
	private int days;
	private Date from;
	private Date to;

	public TimeInterval(String id) {
		this.id = id;
		type = Settings.getInt(id + ".interval.type", TODAY);
		days = Settings.getInt(id + ".interval.days", 7);
		long f = Settings.getLong(id + ".interval.from", 0);
		long t = Settings.getLong(id + ".interval.to", 0);
		from = f != 0 ? new Date(f) : DateUtilities.getTodayBegin();
		to = t != 0 ? new Date(t) : DateUtilities.getTodayEnd();
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setRange(Date from, Date to) {
		this.from = from;
		this.to = to;
	}

	/** Takes over the choice of the other interval and stores it under this id. */
	public void setInterval(TimeInterval other) {
		type = other.type;
		days = other.days;
		from = other.from;
		to = other.to;
		save();
	}

	public void save() {
		Settings.setInt(id + ".interval.type", type);
		Settings.setInt(id + ".interval.days", days);
		Settings.setLong(id + ".interval.from", from.getTime());
		Settings.setLong(id + ".interval.to", to.getTime());
	}

	/** Begin and end of the interval as of now. */
	public Date[] getDates() {
		switch (type) {
		case YESTERDAY:
			return new Date[] { DateUtilities.getRelativeDay(-1), new Date(DateUtilities.getTodayBegin().getTime() - 1) };
		case LAST_DAYS:
			return new Date[] { DateUtilities.getRelativeDay(1 - Math.max(days, 1)), DateUtilities.getTodayEnd() };
		case USER_DEFINED:
			return new Date[] { from, to };
		default:
			return new Date[] { DateUtilities.getTodayBegin(), DateUtilities.getTodayEnd() };
		}
	}
}

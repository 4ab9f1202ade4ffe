package com.zenriro.common.chart;

import java.awt.Color;

/**
 * A duration in seconds, printed as hours and minutes ("05h:07m").
 */
public class TimeValue extends Value {

	private static final long serialVersionUID = 1L;

	private final long seconds;

	public TimeValue(long seconds, String description) {
		this(seconds, description, (Color) null);
	}

	public TimeValue(long seconds, String description, Color color) {
		super(description, color);
		this.seconds = seconds;
	}

	public TimeValue(long seconds, String description, Integer dueStatus) {
		this(seconds, description, (Color) null);
		setDueStatus(dueStatus);
	}

	/** With seconds, e.g. "05h:07m:03s", or without units "05:07:03" as the CSV exports write it. */
	public String printValue(boolean withUnits) {
		return printTime(seconds, withUnits, true);
	}

	public long getSeconds() {
		return seconds;
	}

	@Override
	public double getValue() {
		return seconds;
	}

	@Override
	public String print() {
		return printTime(seconds);
	}

	public static String printTime(long seconds) {
		return printTime(seconds, false, true, true);
	}

	public static String printTime(long seconds, boolean withSeconds) {
		return printTime(seconds, withSeconds, true, true);
	}

	/** Two digit hours, e.g. (true, false) "05h:07m", (false, true) "05:07:03". */
	public static String printTime(long seconds, boolean withUnits, boolean withSeconds) {
		return printTime(seconds, withSeconds, withUnits, true);
	}

	/**
	 * Hours (any number), minutes and, if asked, seconds: with units "5h:07m:03s", else "5:07:03";
	 * padded gives two digit hours ("05h:07m"). A negative duration is printed with a leading '-'.
	 */
	public static String printTime(long seconds, boolean withSeconds, boolean withUnits, boolean padded) {
		StringBuilder sb = new StringBuilder();
		if (seconds < 0) {
			sb.append('-');
			seconds = -seconds;
		}
		long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		sb.append(padded ? String.format("%02d", h) : String.valueOf(h)).append(withUnits ? "h:" : ":");
		sb.append(String.format("%02d", m)).append(withUnits ? "m" : "");
		if (withSeconds)
			sb.append(':').append(String.format("%02d", s)).append(withUnits ? "s" : "");
		return sb.toString();
	}
}

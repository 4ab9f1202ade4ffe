package com.zenriro.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and date arithmetic of the program. Each format call returns a new format object.
 */
public class DateUtilities {

	public static DateFormat getDateFormat() {
		return new SimpleDateFormat("dd.MM.yyyy");
	}

	public static DateFormat getTimeFormat() {
		return new SimpleDateFormat("HH:mm:ss");
	}

	public static DateFormat getHHMMFormat() {
		return new SimpleDateFormat("HH:mm");
	}

	public static DateFormat getDateTimeFormat() {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	}

	/** The format of dates in lists and tables. */
	public static DateFormat getListFormat() {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm");
	}

	public static DateFormat getDDMMYYYYHHMMFormat() {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm");
	}

	public static DateFormat getDayDateFormat() {
		return new SimpleDateFormat("EE dd.MM.yyyy");
	}

	public static DateFormat getWeekdayFormat() {
		return new SimpleDateFormat("EEEE");
	}

	public static DateFormat getMMYYYYFormat() {
		return new SimpleDateFormat("MM.yyyy");
	}

	/** The database/export format, yyyy-MM-dd HH:mm:ss. */
	public static DateFormat getDbFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/** A compact sortable format, e.g. for file names. */
	public static DateFormat getCoreFormat() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss");
	}

	public static DateFormat getCoreDateFormat() {
		return new SimpleDateFormat("yyyyMMdd");
	}

	public static DateFormat getCoreTimeFormat() {
		return new SimpleDateFormat("HHmmss");
	}

	public static String getDateTimeString(Date date) {
		return date != null ? getDateTimeFormat().format(date) : "";
	}

	/** A date in the medium date style of the language ("de", "en_GB", ...). */
	public static String formatDate(Date date, String language) {
		if (date == null)
			return "";
		Locale locale = language != null ? new Locale(language.split("_")[0]) : Locale.getDefault();
		return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
	}

	/** Time only for a date of today, date and time else. */
	public static String getStyledLocalTimeString(Date date) {
		if (date == null)
			return "";
		return (date.before(getTodayBegin()) || date.after(getTodayEnd()) ? getListFormat() : getHHMMFormat()).format(date);
	}

	public static Calendar createLocalCalendar() {
		return Calendar.getInstance();
	}

	public static Date getTodayBegin() {
		return getRelativeDay(0);
	}

	/** The last millisecond of today. */
	public static Date getTodayEnd() {
		return new Date(getRelativeDay(1).getTime() - 1);
	}

	/** The begin (00:00) of the day days from today. */
	public static Date getRelativeDay(int days) {
		Calendar c = createLocalCalendar();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static Date getRelativeDate(Date date, int days, int hours, int minutes, int seconds, int millis) {
		Calendar c = createLocalCalendar();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.HOUR_OF_DAY, hours);
		c.add(Calendar.MINUTE, minutes);
		c.add(Calendar.SECOND, seconds);
		c.add(Calendar.MILLISECOND, millis);
		return c.getTime();
	}

	/** Seconds from start to end. */
	public static int getDiffInSecs(Date end, Date start) {
		return (int) ((end.getTime() - start.getTime()) / 1000);
	}
}

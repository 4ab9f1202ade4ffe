package com.zenriro.logiweb.api_internal.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/**
	 * The date in local time as "dd.MM.yyyy HH:mm:ss", the layout of the database mask
	 * 'dd.mm.yyyy hh24:mi:ss'.
	 */
	public static String getDbString(Date date) {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
	}
}

/*
 * Read-only view of a returned reporting interval, with one int getter for each of the nine
 * ReportingIntervalIn fields, plus a text form.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface ReportingIntervalOut extends BaseInterface {
	public int getIntervalType();
	public int getDayInterval();
	public int getWeekInterval();
	public int getMonthInterval();
	public int getYearInterval();
	public int getDaysOfWeek();
	public int getDayOfMonth();
	public int getWeekNumber();
	public int getMonthOfYear();

	public String toString();
}

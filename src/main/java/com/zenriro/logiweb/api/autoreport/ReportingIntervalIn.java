/*
 * Input structure for a reporting interval: nine Integer slots declared null in the constructor,
 * each replaced by one setter that boxes its int argument.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class ReportingIntervalIn extends GenericParameter {
    public ReportingIntervalIn() {
        // The count 9 covers the indexes 0 through 8 used below.
        super("ReportingIntervalIn", 9);
        setIntegerProperty(0, "IntervalType", null);
        setIntegerProperty(1, "DayInterval", null);
        setIntegerProperty(2, "WeekInterval", null);
        setIntegerProperty(3, "MonthInterval", null);
        setIntegerProperty(4, "YearInterval", null);
        setIntegerProperty(5, "DaysOfWeek", null);
        setIntegerProperty(6, "DayOfMonth", null);
        setIntegerProperty(7, "WeekNumber", null);
        setIntegerProperty(8, "MonthOfYear", null);
    }

    public void setIntervalType(int intervalType) {
        changeProperty(0, new Integer(intervalType));
    }

    public void setDayInterval(int dayInterval) {
        changeProperty(1, new Integer(dayInterval));
    }

    public void setWeekInterval(int weekInterval) {
        changeProperty(2, new Integer(weekInterval));
    }

    public void setMonthInterval(int monthInterval) {
        changeProperty(3, new Integer(monthInterval));
    }

    /**
     * The setters are not in slot order: DaysOfWeek is slot 5, and the year-interval setter
     * further down writes slot 4.
     */
    public void setDaysOfWeek(int daysOfWeek) {
        changeProperty(5, new Integer(daysOfWeek));
    }

    public void setDayOfMonth(int dayOfMonth) {
        changeProperty(6, new Integer(dayOfMonth));
    }

    public void setWeekNumber(int weekNumber) {
        changeProperty(7, new Integer(weekNumber));
    }

    /**
     * Slot 4 is YearInterval as declared in the constructor; for example, setYearInterval(2)
     * stores Integer 2 there.
     */
    public void setYearInterval(int yearInterval) {
        changeProperty(4, new Integer(yearInterval));
    }

    public void setMonthOfYear(int monthOfYear) {
        changeProperty(8, new Integer(monthOfYear));
    }
}

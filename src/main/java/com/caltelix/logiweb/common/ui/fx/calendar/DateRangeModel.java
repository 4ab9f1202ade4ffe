/*
 * Holds a start/end pair of dates and builds ready-made ranges computed from the current clock.
 * Each static factory returns a fresh PredefinedDateValue. Its getText builds a translated,
 * capitalized label, and its getValue recalculates the range with Joda-Time on every call, so the
 * same object yields different dates as time passes. Day-based ranges end one minute before the
 * next boundary, at 23:59 of their last day; LastNHours instead ends at minute 59 of the current
 * hour. Predefined values compare and hash by their label text alone.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.joda.time.DateTime;

/**
 * No setters exist, so a range keeps its dates after construction; either date may be null, which
 * toReadableText, equals and hashCode all handle.
 */
public class DateRangeModel {

    private Date startDate;
    private Date endDate;

    public DateRangeModel(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String toReadableText() {
        StringBuilder builder = new StringBuilder();
        DateFormat df = DateUtilities.getDayDateFormat();
        // A null date prints as an empty side, so a range with only a start reads as the formatted
        // start followed by " - " and nothing else.
        builder.append(startDate != null ? df.format(startDate) : "").append(" - ")
                .append(endDate != null ? df.format(endDate) : "");
        return builder.toString();
    }

    @Override
    public String toString() {
        return "DateRangeModel: " + toReadableText();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof DateRangeModel)) {
            return false;
        }

        DateRangeModel o = (DateRangeModel) other;

        // Dates match when both are null or when Date.equals agrees, which compares the exact
        // millisecond instants, not just the calendar days.
        return (startDate != null ? startDate.equals(o.startDate) : o.startDate == null)
                && (endDate != null ? endDate.equals(o.endDate) : o.endDate == null);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Summing the two hashes keeps equal ranges hashing alike; a null date adds 0, in line
        // with how equals treats nulls.
        result += (startDate != null ? startDate.hashCode() : 0);
        result += (endDate != null ? endDate.hashCode() : 0);
        return result;
    }

    /**
     * Each factory builds a new object; because predefined values are equal by text, two calls
     * with the same arguments give equal values.
     */
    public static PredefinedDateValue<DateRangeModel> toDayRange() {
        return new Today();
    }

    public static PredefinedDateValue<DateRangeModel> yesterdayRange() {
        return new Yesterday();
    }

    public static PredefinedDateValue<DateRangeModel> lastNHoursRange(int nHours) {
        return new LastNHours(nHours);
    }

    public static PredefinedDateValue<DateRangeModel> lastNDaysRange(int nDays) {
        return new LastNDays(nDays);
    }

    public static PredefinedDateValue<DateRangeModel> lastNWeeksRange(int nWeeks) {
        return new LastNWeeks(nWeeks);
    }

    public static PredefinedDateValue<DateRangeModel> lastWeek() {
        return new LastWeek();
    }

    public static PredefinedDateValue<DateRangeModel> lastMonth() {
        return new LastMonth();
    }

    public static PredefinedDateValue<DateRangeModel> currentWeekRange() {
        return new CurrentWeek();
    }

    private static class Today extends BasePredefinedDateValue {

        private Today() {

        }

        @Override
        public String getText() {
            return capitalize(Translator.get(rangeKeys.TODAY));
        }

        @Override
        public DateRangeModel getValue() {
            // Runs from midnight to 23:59 of today, e.g. at 15:40 on the 10th it gives the 10th
            // 00:00 to the 10th 23:59.
            DateTime today = DateTime.now().toDateMidnight().toDateTime();
            DateTime tomorrow = today.plusDays(1).minusMinutes(1);
            return new DateRangeModel(today.toDate(), tomorrow.toDate());
        }
    }

    private static class Yesterday extends BasePredefinedDateValue {

        private Yesterday() {

        }

        @Override
        public String getText() {
            return capitalize(Translator.get(rangeKeys.YESTERDAY));
        }

        @Override
        public DateRangeModel getValue() {
            // Stepping back a day before truncating gives yesterday 00:00; adding a day and
            // removing a minute then yields yesterday 23:59.
            DateTime yesterday = DateTime.now().minusDays(1).toDateMidnight().toDateTime();
            DateTime today = yesterday.plusDays(1).minusMinutes(1);
            return new DateRangeModel(yesterday.toDate(), today.toDate());
        }
    }

    private static class LastNHours extends BasePredefinedDateValue {

        private final int nHours;

        public LastNHours(int n) {
            this.nHours = n;
        }

        @Override
        public String getText() {
            StringBuilder sb = new StringBuilder();
            sb.append(capitalize(Translator.get("last"))).append(" ").append(nHours).append(" ")
                    .append(Translator.get("hours"));
            return sb.toString();
        }

        @Override
        public DateRangeModel getValue() {
            // Only the minute field is moved, so seconds and milliseconds of now are kept: at
            // 14:23 with nHours 3, end is 14:59 and start is 11:00.
            DateTime end = DateTime.now().minuteOfHour().withMaximumValue();
            DateTime start = end.minusHours(nHours).minuteOfHour().withMinimumValue().toDateTime();
            return new DateRangeModel(start.toDate(), end.toDate());
        }
    }

    private static class LastNDays extends BasePredefinedDateValue {

        private final int nDays;

        public LastNDays(int n) {
            this.nDays = n;
        }

        @Override
        public String getText() {
            StringBuilder sb = new StringBuilder();
            sb.append(capitalize(Translator.get("last"))).append(" ").append(nDays).append(" ")
                    .append(Translator.get("days"));
            return sb.toString();
        }

        @Override
        public DateRangeModel getValue() {
            // Subtracting nDays - 1 counts today as one of the days: with nDays 7 on the 10th,
            // start is the 4th 00:00 and end, seven days later minus a minute, is the 10th 23:59.
            DateTime start = DateTime.now().minusDays(nDays - 1).toDateMidnight().toDateTime();
            DateTime end = start.plusDays(nDays).minusMinutes(1);
            return new DateRangeModel(start.toDate(), end.toDate());
        }
    }

    private static class LastNWeeks extends BasePredefinedDateValue {

        private final int nWeeks;

        public LastNWeeks(int n) {
            this.nWeeks = n;
        }

        @Override
        public String getText() {
            StringBuilder sb = new StringBuilder();
            sb.append(capitalize(Translator.get("last"))).append(" ").append(nWeeks).append(" ")
                    .append(Translator.get("weeks"));
            return sb.toString();
        }

        @Override
        public DateRangeModel getValue() {
            DateTime today = DateTime.now();
            // Start is the first day of the ISO week (Monday) nWeeks back, at midnight; the end is
            // taken from the current week's Monday at 23:59, not from today.
            DateTime weekStart = today.minusWeeks(nWeeks).dayOfWeek().withMinimumValue().toDateMidnight().toDateTime();
            DateTime weekEnd = today.dayOfWeek().withMinimumValue().toDateMidnight().toDateTime()
                    .plusDays(1).minusMinutes(1);
            return new DateRangeModel(weekStart.toDate(), weekEnd.toDate());
        }
    }

    private static class LastMonth extends BasePredefinedDateValue {

        private LastMonth() {
        }

        @Override
        public String getText() {
            return capitalize(Translator.get(rangeKeys.LAST_MONTH));
        }

        @Override
        public DateRangeModel getValue() {
            DateTime today = DateTime.now();
            // minusMonths clamps to the last valid day, e.g. March 31 becomes February's last day,
            // so the previous month is always used; the range runs from its 1st 00:00 to its last
            // day 23:59.
            DateTime monthStart = today.minusMonths(1).dayOfMonth().withMinimumValue().toDateMidnight().toDateTime();
            DateTime monthEnd = today.minusMonths(1).dayOfMonth().withMaximumValue().toDateMidnight().toDateTime()
                    .plusDays(1).minusMinutes(1);
            return new DateRangeModel(monthStart.toDate(), monthEnd.toDate());
        }
    }

    private static class LastWeek extends BasePredefinedDateValue {

        private LastWeek() {
        }

        @Override
        public String getText() {
            return capitalize(Translator.get(rangeKeys.LAST_WEEK));
        }

        @Override
        public DateRangeModel getValue() {
            DateTime today = DateTime.now();
            // Monday of the previous week at midnight; weekEnd moves that to Sunday of the same
            // week, still at midnight, then adds a day and removes a minute to reach Sunday 23:59.
            DateTime weekStart = today.minusWeeks(1).dayOfWeek().withMinimumValue().toDateMidnight().toDateTime();
            DateTime weekEnd = weekStart.dayOfWeek().withMaximumValue().plusDays(1).minusMinutes(1);
            return new DateRangeModel(weekStart.toDate(), weekEnd.toDate());
        }
    }

    private static class CurrentWeek extends BasePredefinedDateValue {

        private CurrentWeek() {
        }

        @Override
        public String getText() {
            return capitalize(Translator.get(rangeKeys.CURRENT_WEEK));
        }

        @Override
        public DateRangeModel getValue() {
            DateTime today = DateTime.now();
            // Same Monday to Sunday 23:59 span as LastWeek, but for the week containing today, so
            // it also covers days still ahead.
            DateTime weekStart = today.dayOfWeek().withMinimumValue().toDateMidnight().toDateTime();
            DateTime weekEnd = weekStart.dayOfWeek().withMaximumValue().plusDays(1).minusMinutes(1);
            return new DateRangeModel(weekStart.toDate(), weekEnd.toDate());
        }
    }

    /**
     * Equality and hash use only getText, so values of different subclasses or counts are equal
     * whenever their translated labels match.
     */
    private abstract static class BasePredefinedDateValue implements PredefinedDateValue<DateRangeModel> {

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (!(o instanceof BasePredefinedDateValue)) {
                return false;
            }

            BasePredefinedDateValue other = (BasePredefinedDateValue) o;

            return getText().equals(other.getText());

        }

        @Override
        public int hashCode() {
            return getText().hashCode();
        }

        @Override
        public String toString() {
            // getValue is evaluated here, so the printed range reflects the clock at the moment
            // toString runs.
            ToStringBuilder sb = new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE);
            sb.append("text", getText()).append("dateRange: ", getValue());
            return sb.toString();
        }

        /**
         * Delegates to a freshly computed range, so the text changes once the day or hour rolls
         * over.
         */
        @Override
        public String toReadableText() {
            return getValue().toReadableText();
        }
    }

    private static String capitalize(String value) {
        return StringUtils.capitalize(value);
    }

    /**
     * Translation keys for the fixed-label ranges; counted ranges build their labels from the
     * literal keys "last", "hours", "days" and "weeks" instead.
     */
    public static interface rangeKeys {

        final String TODAY = "today";
        final String YESTERDAY = "yesterday";
        final String LAST_WEEK = "lastWeek";
        final String LAST_MONTH = "lastMonth";
        final String UNKNOWN = "unknown";
        final String CURRENT_WEEK = "currentWeek";
    }
}

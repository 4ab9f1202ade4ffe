/*
 * A table model that shows DailyStatisticsOut entries from a ListModel in 20 columns: driver and
 * vehicle text, the day date, driving start and end times, durations, mileage and two yes/no
 * flags. getValue maps each column index to a display value and uses "-" for missing or
 * non-positive data. getDefaultComparators returns one comparator per column, in the same order,
 * that compares the raw field instead of the display text. getOrderingProperty names a property
 * only for the five driver text columns, and getRowKey concatenates the first ten column values.
 * The column indices used by getValue, the comparators and getOrderingProperty must stay in step
 * when columns are added or reordered.
 */
package com.zenriro.logiweb.logbook;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsOut;
import com.zenriro.logiweb.api.logbook2.VehicleDataValueAggregationOut;
import com.caltelix.common.styled.StyledTableModel;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

public class DriverStatisticsTableModel extends StyledTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * Formats mileage with one decimal place, e.g. 1234.56 becomes "1234.6". The decimal separator
     * follows the default locale.
     */
    private static final DecimalFormat kmFormatter = new DecimalFormat("0.0");

    /**
     * Set once at class load from translated text. The inverted variants hold the same strings as
     * the plain ones, and only yesValue and noValue are used below.
     */
    static Object yesValue, noValue, yesValueInverted, noValueInverted;

    static {
        String yes_descr = Translator.get("yes");
        String no_descr = Translator.get("no");
        yesValueInverted = yes_descr;
        yesValue = yes_descr;
        noValueInverted = no_descr;
        noValue = no_descr;
    }

    public DriverStatisticsTableModel() {
        this(null);
    }

    /**
     * translated table
     */
    public DriverStatisticsTableModel(ListModel listModel) {
        // Resource here resolves to the Resource class of this package, since the map package's
        // class is not imported.
        super("driverStatistics", Resource.get(), listModel);
    }

    /**
     * translated table with indexmap
     */
    public DriverStatisticsTableModel(ListModel listModel, int columns[], int fixedColumns) {
        super("driverStatistics", Resource.get(), listModel, columns, fixedColumns);
    }

    public Object getValue(int row, int col) {
        // Rows at or beyond the list size yield null instead of throwing. The cast requires every
        // list element to be a DailyStatisticsOut, or a ClassCastException follows.
        if (this.getListModel().getSize() <= row)
            return null;
        return getValue((DailyStatisticsOut)this.getListModel().getElementAt(row), col);
    }

    private Object getValue(DailyStatisticsOut driverStatistics, int col) {
        if (driverStatistics == null) return null;

        // Columns 0–5 show the raw text field, or "-" when it is null.
        switch (col) {
            case 0:
                return driverStatistics.getDriverIdentNumber() == null ? "-" : driverStatistics.getDriverIdentNumber();
            case 1:
                return driverStatistics.getDriverCardNumber() == null ? "-" : driverStatistics.getDriverCardNumber();
            case 2:
                return driverStatistics.getDriverLastName() == null ? "-" : driverStatistics.getDriverLastName();
            case 3:
                return driverStatistics.getDriverFirstName() == null ? "-" : driverStatistics.getDriverFirstName();
            case 4:
                return driverStatistics.getDriverCountry() == null ? "-" : driverStatistics.getDriverCountry();
            case 5:
                return driverStatistics.getVehicleDenotation() == null ? "-" : driverStatistics.getVehicleDenotation();
            case 6:
                // Column 6 uses the day-date format, while columns 7 and 8 use the
                // hours-and-minutes format.
                return driverStatistics.getStartOfDay() != null ? DateUtilities.getDayDateFormat().format(driverStatistics.getStartOfDay()) : "-";
            case 7:
                return driverStatistics.getBeginOfDriving() != null ? DateUtilities.getHHMMFormat().format(driverStatistics.getBeginOfDriving()) : "-";
            case 8:
                return driverStatistics.getEndOfDriving() != null ? DateUtilities.getHHMMFormat().format(driverStatistics.getEndOfDriving()) : "-";
            // Durations are printed only when positive, so zero or a negative total is shown as
            // "-".
            case 9: {
                int driveTime = driverStatistics.getTotalDriveTime();
                return driveTime > 0 ? TimeValue.printTime(driveTime, false) : "-";
            }
            case 10: {
                int workTime = driverStatistics.getTotalWorkTime();
                return workTime > 0 ? TimeValue.printTime(workTime, false) : "-";
            }
            case 11: {
                // Mileage comes from aggregation index 0 and is shown only when it is positive;
                // for example, 0.0 gives "-" and 12.34 gives "12.3".
                VehicleDataValueAggregationOut mileage = driverStatistics.getVehicleDataValueAggregation(0);
                return mileage != null ? (mileage.getFloatValue() > 0 ? kmFormatter.format(mileage.getFloatValue()) : "-") : "-";
            }
            case 12: {
                int breakTime = driverStatistics.getTotalBreakTime();
                return breakTime > 0 ? TimeValue.printTime(breakTime, false) : "-";
            }
            case 13: {
                int restTime = driverStatistics.getTotalRestTime();
                return restTime > 0 ? TimeValue.printTime(restTime, false) : "-";
            }
            // The minimum (and, in column 15, maximum) break is shown only when the total break
            // time is non-zero and the value itself is positive.
            case 14: {
                int breakTime = driverStatistics.getTotalBreakTime();
                if (breakTime == 0) return "-";
                int minBreakTime = driverStatistics.getMinBreakTime();
                return minBreakTime > 0 ? TimeValue.printTime(minBreakTime, false) : "-";
            }
            case 15: {
                int breakTime = driverStatistics.getTotalBreakTime();
                if (breakTime == 0) return "-";
                int maxBreakTime = driverStatistics.getMaxBreakTime();
                return maxBreakTime > 0 ? TimeValue.printTime(maxBreakTime, false) : "-";
            }
            // In columns 16 and 17 the local named breakTime holds the maximum drive or work time,
            // printed only when the matching total is non-zero.
            case 16: {
                int driveTime = driverStatistics.getTotalDriveTime();
                if (driveTime == 0) return "-";
                int breakTime = driverStatistics.getMaxDriveTime();
                return breakTime > 0 ? TimeValue.printTime(breakTime, false) : "-";
            }
            case 17: {
                int workTime = driverStatistics.getTotalWorkTime();
                if (workTime == 0) return "-";
                int breakTime = driverStatistics.getMaxWorkTime();
                return breakTime > 0 ? TimeValue.printTime(breakTime, false) : "-";
            }
            // The flags are returned as translated yes/no strings rather than Booleans, so the
            // cells render text even though sorting uses Boolean comparators.
            case 18:
                return driverStatistics.isImplicitLogoutDetected() ? yesValue : noValue;
            case 19:
                return driverStatistics.isOverlapDetected() ? yesValue : noValue;
            default:
                return null;
        }
    }

    /**
     * The column class is taken from the value in row 0. An empty list gives null there, so String
     * is used. Columns 16 and 17 take the class of yesValue, which holds a String.
     */
    public Class getColumnClass(int c) {
        if (c != 16 && c != 17) {
            Object val = getValueAt(0, c);
            return val != null ? val.getClass() : String.class;
        }
        return yesValue.getClass();
    }

    /**
     * A new array is built on each call, with entries indexed to match getValue's cases 0–19. Each
     * getValue override unwraps a DailyStatisticsOut into the raw field and passes other objects
     * through unchanged.
     */
    public Comparator[] getDefaultComparators() {
        return new Comparator[]{
                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getDriverIdentNumber();
                    }
                },
                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getDriverCardNumber();
                    }
                },
                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getDriverLastName();
                    }
                },
                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getDriverFirstName();
                    }
                },
                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getDriverCountry();
                    }
                },
                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getVehicleDenotation();
                    }
                },
                new DefaultComparator(Date.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getStartOfDay();
                    }
                },
                new DefaultComparator(Date.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getBeginOfDriving();
                    }
                },
                new DefaultComparator(Date.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).getEndOfDriving();
                    }
                },
                new DefaultComparator(Integer.class) {
                    // Comparing the integer totals means cells shown as "-" (a total of 0) sort by
                    // their real value, ahead of any positive duration.
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getTotalDriveTime());
                    }
                },
                new DefaultComparator(Integer.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getTotalWorkTime());
                    }
                },
                new DefaultComparator(Double.class) {
                    // A missing aggregation at index 0 yields null here rather than a number.
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        VehicleDataValueAggregationOut mileage = ((DailyStatisticsOut)o).getVehicleDataValueAggregation(0);
                        return mileage != null ? new Double(mileage.getFloatValue()) : null;
                    }
                },
                new DefaultComparator(Integer.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getTotalBreakTime());
                    }
                },
                new DefaultComparator(Integer.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getTotalRestTime());
                    }
                },
                new DefaultComparator(Integer.class) {
                    // The raw minimum and maximum values are compared even for rows whose cell
                    // shows "-" because the total break time is zero.
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getMinBreakTime());
                    }
                },
                new DefaultComparator(Integer.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getMaxBreakTime());
                    }
                },
                new DefaultComparator(Integer.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getMaxDriveTime());
                    }
                },
                new DefaultComparator(Integer.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return new Integer(((DailyStatisticsOut)o).getMaxWorkTime());
                    }
                },
                new DefaultComparator(Boolean.class) {
                    // The flags are compared as Boolean.TRUE and Boolean.FALSE, independent of the
                    // translated text shown in the cells.
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).isImplicitLogoutDetected() ? Boolean.TRUE : Boolean.FALSE;
                    }
                },
                new DefaultComparator(Boolean.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof DailyStatisticsOut)) return o;
                        return ((DailyStatisticsOut)o).isOverlapDetected() ? Boolean.TRUE : Boolean.FALSE;
                    }
                }
        };
    }

    /**
     * Only columns 0–4 map to a named property; every other column returns null.
     */
    public String getOrderingProperty(int column) {
        switch (column) {
            case 0:
                return "DriverIdentNumber";
            case 1:
                return "DriverCardNumber";
            case 2:
                return "DriverLastName";
            case 3:
                return "DriverFirstName";
            case 4:
                return "DriverCountry";
            default:
                return null;
        }
    }

    /**
     * Each of columns 0–9 is appended through its String value with no separator, and an
     * out-of-range row appends "null" ten times. Rows that agree in columns 0–9 therefore get the
     * same key.
     */
    public String getRowKey(int row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(getValue(row, i));
        }
        return sb.toString();
    }
}

package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.util.Translator;

import javafx.scene.chart.NumberAxis;
import javafx.util.StringConverter;

import org.apache.commons.lang.StringUtils;

/**
 * Holds a unit and an Axis-object of that unit for an given Analysis-Fact-View column.
 */
public class VOADataUnitInfo {
	/**
	 * The index of the column to which this unit is associated to.
	 */
	private final int columnIndex;
	/**
	 * The resource key of the column name.
	 */
	private final String columnNameKey;
	/**
	 * The resource key of the column name for the chart.
	 */
	private final String columnNameKeyChart;
	/**
	 * The unit value of the associated column.
	 */
	private final String unit;
	/**
	 * The axis to be used in charts for the associated unit of the column.
	 */
	private NumberAxis axis;
	/**
	 * The direction to the better value for the corresponding column name key.
	 */
	private BetterValueDirection bestValueDirection;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param col
	 *            is the index of the column to which this unit is associated.
	 * @param columnNameKey
	 *            is the resource key name for the associated column.
	 */
	public VOADataUnitInfo(int col, String columnNameKey) {
		// Keys not listed below keep the direction Unknown.
		super();
		this.columnIndex = col;
		this.columnNameKey = columnNameKey;

		this.bestValueDirection = BetterValueDirection.Unknown;
		if ("a3.wf".equals(columnNameKey)) { // up - to the right
			this.bestValueDirection = BetterValueDirection.ToRight;
		} else if ("a3.consumption".equals(columnNameKey)) { // down - to the left
			this.bestValueDirection = BetterValueDirection.ToLeft;
		} else if ("a3.relIdleTime".equals(columnNameKey)) { // down
			this.bestValueDirection = BetterValueDirection.ToLeft;
		} else if ("a3.schubDistPercent".equals(columnNameKey)) { // up
			this.bestValueDirection = BetterValueDirection.ToRight;
		} else if ("a3.overspeedProfile".equals(columnNameKey)) { // down
			this.bestValueDirection = BetterValueDirection.ToLeft;
		} else if ("a3.gaspedalKickdown".equals(columnNameKey)) { // down
			this.bestValueDirection = BetterValueDirection.ToLeft;
		} else if ("a3.cc3".equals(columnNameKey)) { // up
			this.bestValueDirection = BetterValueDirection.ToRight;
		} else if ("a3.totalBrakeDistPercent".equals(columnNameKey)) { // down
			this.bestValueDirection = BetterValueDirection.ToLeft;
		} else if ("a3.retarderBrakePercent".equals(columnNameKey)) { // up
			this.bestValueDirection = BetterValueDirection.ToRight;
		} else if ("a3.wfFactor".equals(columnNameKey)) { // down
			this.bestValueDirection = BetterValueDirection.ToLeft;
		}

		// The unit must be set before createAxis, which chooses the axis range from it.
		this.unit = extractUnit(columnNameKey);
		createAxis(this.unit);
		// The chart key is the column key with "chart" appended, e.g. "a3.wf" becomes
		// "a3.wfchart".
		this.columnNameKeyChart = columnNameKey + "chart";
	}

	/**
	 * Formats the tick labels of time axes.
	 */
	private static final CumulatedTimeStringConverter CUMULATEDTIMESTRINGCONVERTER = new CumulatedTimeStringConverter();

	/**
	 * Creates an axis based on the given unit.
	 * 
	 * @param unit
	 *            is the associated unit to be represented by the axis.
	 */
	private void createAxis(String unit) {
		// Units are compared as exact strings; anything unmatched, including a name without
		// brackets, gets the default axis of 0..100 with ticks of 5.
		if ("l/t/100km".equals(unit)) {
			this.axis = new NumberAxis(0, 10, 2);
		} else if ("%".equals(unit)) {
			this.axis = new NumberAxis(0, 100, 5);
		} else if ("l/100km".equals(unit)) {
			this.axis = new NumberAxis(0, 100, 5);
		} else if ("1/km".equals(unit)) {
			this.axis = new NumberAxis(0, 5, 1);
		} else if ("km".equals(unit)) {
			this.axis = new NumberAxis(0, 500, 10);
		} else if ("hh:mm:ss".equals(unit)) {
			this.axis = new NumberAxis(0, 100, 5);
			// Time values are seconds; the shared converter prints them as hh:mm:ss. It holds no
			// state, so all axes use one instance.
			this.axis.setTickLabelFormatter(CUMULATEDTIMESTRINGCONVERTER);
		} else {
			 // any other unit
			this.axis = new NumberAxis(0, 100, 5);
		}
	}

	/**
	 * Extracts the unit from the name of the column.
	 * 
	 * @param columnNameKey
	 *            is the resource key of the column name.
	 * @return the unit of the column.
	 */
	private String extractUnit(String columnNameKey) {
		// The unit comes from the translated column name, so it depends on the text in the active
		// resources.
		return stripUnit(Translator.get(columnNameKey));
	}

	/**
	 * Returns the associated unit for the column for this info.
	 * 
	 * @return the associated unit for the column for this info.
	 */
	public String getUnit() {
		return this.unit;
	}

	/**
	 * Returns the number axis to be used for this unit, in charts.
	 * 
	 * @return the number axis to be used for this unit, in charts.
	 */
	public NumberAxis getAxis() {
		return this.axis;
	}

	/**
	 * Returns the index of the column to which this unit belongs to.
	 * 
	 * @return the index of the column to which this unit belongs to.
	 */
	public int getColumnIndex() {
		return this.columnIndex;
	}

	/**
	 * Returns the name key of the column associated to this info.
	 * 
	 * @return the name key of the column associated to this info.
	 */
	public String getColumnNameKey() {
		return this.columnNameKey;
	}

	/**
	 * Returns the name key of the chart for associated column to this info.
	 * 
	 * @return the name key of the chart associated column to this info.
	 */
	public String getColumnNameKeyChart() {
		return this.columnNameKeyChart;
	}

	/**
	 * Returns the direction which leads to a better value of the associated column.
	 * 
	 * @return the direction which leads to a better value of the associated column.
	 */
	public BetterValueDirection getBestValueDirection() {
		return this.bestValueDirection;
	}

	/**
	 * Takes the unit from the name of the column.
	 * 
	 * @param columnNameKey
	 *            is the name of the column.
	 * @return the text between "[" and "]", or the whole name if there is none.
	 */
	private static String stripUnit(String columnNameKey) {
		// For example, "Consumption [l/100km]" gives "l/100km"; only the first bracket pair is
		// used.
		final String tmp = StringUtils.substringBetween(columnNameKey, "[", "]");
		return tmp != null ? tmp : columnNameKey; // no unit in brackets
	}

	/**
	 * The converter to handle the conversion of a number to a time span.
	 */
	private static final class CumulatedTimeStringConverter extends StringConverter<Number> {
		/**
		 * Converts from seconds to hh:mm:ss time format.
		 * 
		 * @param value
		 *            is the value of seconds to convert to hh:mm:ss time format.
		 * @return the time in hh:mm:ss time format.
		 * @see javafx.util.StringConverter#toString(Object)
		 */
		@Override
		public String toString(Number value) {
			// Fractions of a second are dropped by longValue before printing.
			return TimeValue.printTime(value.longValue(), false, true, true);
		}

		/**
		 * Converts from hh:mm:ss time format to seconds.
		 * 
		 * @param valueStr
		 *            is the value in hh:mm:ss time format to convert in decimal seconds representation.
		 * @return the value decimal seconds.
		 * @see javafx.util.StringConverter#fromString(String)
		 */
		@Override
		public Number fromString(String valueStr) {
			// For example, "01:02:03" gives 3723 and "2:30" gives 150; more than three parts give
			// 0; a non-numeric part throws NumberFormatException.
			final String[] hhmmss = valueStr.split(":"); // 0=h, 1=m, 2=s
			long value = 0;

			if (hhmmss.length == 3) {
				value = Long.valueOf(new String(hhmmss[0])) * 3600;
				value += Long.valueOf(new String(hhmmss[1])) * 60;
				value += Long.valueOf(new String(hhmmss[2]));
			} else if (hhmmss.length == 2) {
				value = Long.valueOf(new String(hhmmss[0])) * 60;
				value += Long.valueOf(new String(hhmmss[1]));
			} else if (hhmmss.length == 1) {
				value += Long.valueOf(new String(hhmmss[0]));
			}
			return value;
		}// method
	}

	/**
	 * Creates the hash for this object.
	 * 
	 * @return the hash code for this object.
	 */
	@Override
	public int hashCode() {
		// Uses the same three fields as equals; the axis and the direction are left out, and the
		// direction follows from the key anyway.
		final int prime = 31;
		int result = 1;
		result = prime * result + columnIndex;
		result = prime * result + ( ( columnNameKey == null ) ? 0 : columnNameKey.hashCode() );
		result = prime * result + ( ( unit == null ) ? 0 : unit.hashCode() );
		return result;
	}

	/**
	 * Returns whether this object is equals to the given one.
	 * 
	 * @param obj
	 *            is the object to test for equalness.
	 * @return <code>true</code> whether the objects are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VOADataUnitInfo other = (VOADataUnitInfo) obj;
		if (columnIndex != other.columnIndex) {
			return false;
		}
		if (columnNameKey == null) {
			if (other.columnNameKey != null) {
				return false;
			}
		} else if (!columnNameKey.equals(other.columnNameKey)) {
			return false;
		}
		if (unit == null) {
			if (other.unit != null) {
				return false;
			}
		} else if (!unit.equals(other.unit)) {
			return false;
		}
		return true;
	}

}

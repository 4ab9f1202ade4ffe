/*
 * Presents a list model of TourHistoryData rows as a ten-column table: time, position, state,
 * previous state, elapsed time, mileage, distance, average speed, average consumption and total
 * consumption. Cells are formatted strings built by the private getValue, while the comparators
 * sort on the raw typed values from the same getters, so each comparator index must match its
 * column index. Missing values show as empty cells or as the ? marker, and rows are keyed by the
 * text of their first five columns.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

/**
 * Display Tour History of Vehicle Data records
 */
public class TourHistoryTableModel extends StyledTableModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Marker shown where consumption is missing or implausible, and where total consumption is
	 * missing.
	 */
	static protected final String UNKNOWN = "?";

	/**
	 * Sort value for rows in error; negative infinity lies below every finite number.
	 */
	private static final Double VALUE_ERROR = new Double(Double.NEGATIVE_INFINITY);
	/**
	 * Sort value for rows with unknown consumption, so they sort as zero rather than as null.
	 */
	private static final Double VALUE_UNKNOWN = new Double(0);
	
	public TourHistoryTableModel(String id, ListModel<?> listModel, int[] columns, int fixedColumns) {
		super(id, Resource.get(), listModel, columns, fixedColumns);
	}

	public Object getValue(int row, int col) {
		// Rows past the end of the list model yield null instead of failing on getElementAt.
		if (getListModel().getSize() <= row) {
			return null;
		}
		return getValue((TourHistoryData)getListModel().getElementAt(row), col);
	}
	
	private Object getValue(TourHistoryData data, int col) {
		switch (col) {
		case 0:
			// Uses the shared list date format; a missing time gives a null cell.
			return data.getTime() != null ? DateUtilities.getListFormat().format(data.getTime()) : null;
		case 1:
			return data.getPosition(); 
		case 2:
			return data.getState();
		case 3: 
			return data.getPreviousState();  
		case 4: 
			return data.getTimeDiff() != null ? TimeValue.printTime(data.getTimeDiff().longValue(), false) : null;
		case 5:
			// Decimal columns 5 to 9 are printed with one fractional digit.
			return data.getMileageKm() != null ? Value.printDecimal(data.getMileageKm(), 1) : null;
		case 6:
			return data.isInWrongState() ? Translator.get("ERROR") : (data.getMileageKmDiff() != null ? Value.printDecimal(data.getMileageKmDiff(), 1) : null);
		case 7:
			return data.isInWrongState() ? Translator.get("ERROR") : (data.getAverageSpeed() != null ? Value.printDecimal(data.getAverageSpeed(), 1) : null);
		case 8:
			// The unknown flag is checked before the error state and the value itself.
			if ( data.isConsumptionUnknown() ) return UNKNOWN;
			if ( data.isInWrongState() ) return Translator.get("ERROR");
			Double c = data.getAverageConsumption(); 
			// Averages above 200 per 100 km show ?, e.g. 250.0 shows ? while 30.0 is printed as a
			// number.
			return c != null && c.doubleValue() > 200 ? UNKNOWN : (c != null ? Value.printDecimal(c.doubleValue(), 1) : null );
		case 9:
			// Unlike the other columns, a missing total shows ? instead of a null cell.
			return data.getTotalConsumption() != null ? Value.printDecimal( data.getTotalConsumption(), 1) : UNKNOWN;
		}
		return null;
	}

	public Comparator[] getDefaultComparators() {
		// One comparator per column in display order; each unwraps TourHistoryData to the raw
		// value its column formats and passes any other object through unchanged.
		return new Comparator[] {
				new DefaultComparator(Date.class) { 
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						return ((TourHistoryData) o).getTime();
					} 
				}, // 0
				new DefaultComparator(String.class) { 
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						return ((TourHistoryData) o).getPosition();
					} 
				}, // 1
				new DefaultComparator(String.class) { 
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						return ((TourHistoryData) o).getState();
					} 
				}, // 2
				new DefaultComparator(String.class) { 
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						return ((TourHistoryData) o).getPreviousState();
					} 
				}, // 3
				new DefaultComparator(Long.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						return ((TourHistoryData) o).getTimeDiff();
					}
				}, // 4
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						return ((TourHistoryData) o).getMileageKm();
					} 
				}, // 5
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						TourHistoryData data = ((TourHistoryData) o);
						if ( data.isInWrongState() ) return VALUE_ERROR;   
						return data.getMileageKmDiff();
					}
				}, // 6
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						TourHistoryData data = ((TourHistoryData) o);
						if ( data.isInWrongState() ) return VALUE_ERROR;   
						return data.getAverageSpeed();
					}
				}, // 7
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						TourHistoryData data = ((TourHistoryData) o);
						// Same check order as column 8 of the cell formatting, so unknown wins
						// over error.
						if ( data.isConsumptionUnknown() ) return VALUE_UNKNOWN;
						if ( data.isInWrongState() ) return VALUE_ERROR;   
						return data.getAverageConsumption();
					}
				}, // 8
				new DefaultComparator(Double.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof TourHistoryData)) return o;
						return ((TourHistoryData) o).getTotalConsumption();
					} 
				}, // 9
		};
	}

	public String getOrderingProperty(int column) {
		return null;
	}

	/**
	 * Concatenates the display text of columns 0 to 4; null cells append as the text null, and
	 * rows with equal text there share one key.
	 */
	public String getRowKey(int row) { 
		StringBuilder sb = new StringBuilder();
		for ( int i=0; i<5; i++){
			sb.append(getValue(row, i));
		}
		return sb.toString();
	}

}

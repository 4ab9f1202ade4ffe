/*
 * Shows one ActivityStatisticsData per row: status, position, country, start date, start time, end
 * time, duration and free text of a logbook entry. getValue checks the row, casts the list element
 * and switches on the column. The comparators sort on raw values by column index and leave the two
 * time-only columns without one. getOrderingProperty names a property only for columns 0 and 3.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;

import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

public class ActivityStatisticsTableModel extends AbstractListbasedTableModel {

	private static final long serialVersionUID = 1L;

	
	public ActivityStatisticsTableModel() {
		this(null);
	}

	
	/**
	 * The no-argument constructor passes null as the list model.
	 */
	public ActivityStatisticsTableModel(ListModel<?> listModel) {
		super("activityStatistics", Resource.get(), listModel);
	}


	public Object getValue(int row, int col) {
		if (getListModel().getSize() <= row) {
			return null;
		}
		// The cast requires the list to hold only ActivityStatisticsData items or null.
		return getValue((ActivityStatisticsData)getListModel().getElementAt(row), col);
	}

	
	private Object getValue(ActivityStatisticsData data, int col) {
		if (data == null) {
			return null;
		}
		switch (col) {
		case  0: // ENTRYSTATUSCODE
			// The wrapped entry is used without a null check, so each row must carry a non-null
			// EntryOut.
			return data.getData().getStatusText();
		case  1: // ENTRYPOSITIONDESC
			return data.getData().getPositionDesc();
		case  2: // ENTRYCOUNTRYOFPOSITION
			return data.getData().getCountryOfPosition();
		case  3: // ENTRYTIMESTAMP DATE
			// Columns 3 and 4 format the same timestamp, first as a day date and then as hours and
			// minutes.
			return data.getData().getTimeStamp() != null ? DateUtilities.getDayDateFormat().format(data.getData().getTimeStamp()) : null;
		case  4: // ENTRYTIMESTAMP TIME
			return data.getData().getTimeStamp() != null ? DateUtilities.getHHMMFormat().format(data.getData().getTimeStamp()) : null;
		case  5: // ENTRYTIMESTAMPENDE TIME
			// The end time is the timestamp of the following entry and stays null when there was
			// no following entry.
			return data.getEndOfActivity() != null ? DateUtilities.getHHMMFormat().format(data.getEndOfActivity()) : null;
		case  6: // DURATION
			// The duration is in seconds and is 0 when either timestamp is missing. Zero or
			// negative durations show an empty cell, while a value such as 5400 is passed to
			// TimeValue.printTime.
			int dur = data.getDuration();
			return dur > 0 ? TimeValue.printTime(dur, false) : null;
		case  7: // ENTRYFREETEXT
			return data.getData().getFreeText();
		default:
			return null;
		}
	}

	
	/**
	 * Die Methode liefert die Standard Sortier Algorithmen für dieses TableModel
	 * @return
	 */
	public Comparator[] getDefaultComparators() {
		// Index equals column. The nulls at 4 and 5 give the time-only columns no default
		// comparator, and comparator 3 sorts on the full Date, which covers both date and time.
		return new Comparator[]
		{
			new DefaultComparator(String.class)		// 0 ENTRYSTATUSCODE
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof ActivityStatisticsData)) 
					{
						return obj;
					}
					return ((ActivityStatisticsData)obj).getData().getStatusText();
				}
			},
			new DefaultComparator(String.class)		// 1 ENTRYPOSITIONDESC
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof ActivityStatisticsData)) 
					{
						return obj;
					}
					return ((ActivityStatisticsData)obj).getData().getPositionDesc();
				}
			},
			new DefaultComparator(String.class)		// 2 ENTRYCOUNTRYOFPOSITION
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof ActivityStatisticsData)) 
					{
						return obj;
					}
					return ((ActivityStatisticsData)obj).getData().getCountryOfPosition();
				}
			},
			new DefaultComparator(Date.class)		// 3 ENTRYTIMESTAMP
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof ActivityStatisticsData)) 
					{
						return obj;
					}
					return ((ActivityStatisticsData)obj).getData().getTimeStamp();
				}
			},
			null,											// 4 ENTRYTIMESTAMP TIME
			null,											// 5 ENTRYTIMESTAMPENDE TIME
			new DefaultComparator(Integer.class)			// 6 DURATION
			{
			protected Object getValue(Object obj)
			{
				if (!(obj instanceof ActivityStatisticsData)) 
				{
					return obj;
				}
				// Sorts on the integer seconds, so rows whose duration cell is blank (0) still
				// take part in the order.
				return new Integer(((ActivityStatisticsData)obj).getDuration());
			}
			},
			new DefaultComparator(String.class)		// 7 ENTRYFREETEXT
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof ActivityStatisticsData)) 
					{
						return obj;
					}
					return ((ActivityStatisticsData)obj).getData().getFreeText();
				}
			}
			
		};
	}	

	
	/**
	 * Die Methode liefert den Namen des Property (Browse-Api), nach
	 * welchem die über die angegebene Spalte dieses 
	 * TableModels angezeigten Daten sortiert sind.
	 * @param column	Nummer der Spalte
	 * @return
	 */
	public String getOrderingProperty(int column) {
		// Cases 4 and 5 return null just like the default, so only columns 0 and 3 yield a
		// property name.
		switch (column) {
		case 0:	// ENTRYSTATUSCODE
			return "EntryStatusCode";
		case 3:	// ENTRYTIMESTAMP
			return "EntryTimeStamp";
		case 4:	// ENTRYTIMESTAMP TIME
			return null;
		case 5:	// ENTRYTIMESTAMPENDE
			return null;
		default:
			return null;
		}
	}
	
}

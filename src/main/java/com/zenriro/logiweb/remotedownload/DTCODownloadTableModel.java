/*
 * Turns a list of DTCO download entries into table cells, one row per entry. getValue reads the
 * entry at a row and maps the column index to a field of its order, formatting dates and flags as
 * text. getDefaultComparators and getOrderingProperty give sorting data indexed by the same column
 * numbers, and row keys are just row positions.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOut;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;
import java.util.Date;

/**
 * Template for tables that show the DTCO download list
 *
 */
public class DTCODownloadTableModel extends StyledTableModel {

	public DTCODownloadTableModel(String nmetamodel) {
		// Passes null, so no selectable columns are given.
		this(nmetamodel,null);
	}

	public DTCODownloadTableModel(String nmetamodel, int[] selectableColumns) {
		super(nmetamodel,Resource.get(),null,selectableColumns);
	}

	public boolean isExternalData(int row) {
		DTCODownloadInfoOut out = (DTCODownloadInfoOut)getListModel().getElementAt(row);
		return out.isExternal();
	}

	public Object getValue(int row, int col) {
		// A row at or past the list size gives an empty cell instead of an index error; with 3
		// entries, row 3 returns null.
		if (getListModel().getSize()<=row)
			return null;
		DTCODownloadInfoOut downloadInfo = (DTCODownloadInfoOut)getListModel().getElementAt(row);

		return getValue(downloadInfo, col);
	}

	private Object getValue(DTCODownloadInfoOut downloadInfo, int col) {
		// A null entry gives an empty cell in every column.
		if (downloadInfo==null)
			return null;
		DTCOOrderOut order = downloadInfo.getOrder();

		Date date =null;
		switch (col) {
		case 0	:	return order.getVehicleDenotation();
		case 1	:	date = order.getOrderStateChangeDate();
					return date!=null?DateUtilities.getListFormat().format(date):null;
		// Column 2 shows a period only for non-DCD orders, as "start-end" in list format, and
		// stays empty if either date is missing.
		case 2	: if (order.isDCD())
			          return null;
			      date = order.getOrderStartDate();
			      Date date2 = order.getOrderEndDate();
			      if ((date==null) || (date2==null))
				      return null;
			      return DateUtilities.getListFormat().format(date)+"-"+
			      DateUtilities.getListFormat().format(date2);
		// Columns 3 and 4 are filled only for DCD orders, and the comparators for columns 3 and 4
		// apply the same rule.
		case 3	: return order.isDCD()?order.getDriverCardNumber():null;
		case 4	: return order.isDCD()?order.getDriverDisplayedName():null;
		// Concatenation turns the day count into text for display; columns 5 and 14 show the same
		// value.
		case 5	: return ""+order.getDaysTillNextDownload();
		case 6	: return order.getOrderedBy();
		case 7	: return order.getComment();
		case 8	: return Translator.get(downloadInfo.isArchived()?"yes":"no");
		case 9	: return order.getDriverIdentNumber();
		case 10	: return order.getDriverCardNumber();
		case 11	: return  order.getDriverLastName();
		case 12	: return  order.getDriverFirstName();
		case 13	: date = order.getLastSuccessfullDownloadDate();
				  // Column 13 uses the date format, while column 1 uses the list format.
				  return date!=null?DateUtilities.getDateFormat().format(date):null;
		case 14	: return ""+order.getDaysTillNextDownload();
		// The translated state is shown only when the order id is zero or more.
		case 15	: return (order.getOrderId() >= 0) ? ApiUtilities.getDTCOOrderStateTranslated(order.getOrderState(), order.isDCD()):null;
		}
		// Columns outside 0 to 15 give null.
		return null;
	}

	public Comparator<?>[] getDefaultComparators() {
		// Each array index matches a column number, giving entries for columns 0 to 8; columns 2
		// and 8 get no comparator (null).
		return new Comparator[]{
				new DefaultComparator (String.class) {
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut)o;
						return info.getOrder().getVehicleDenotation();
					}
				},
				new DefaultComparator (Date.class) {
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut)o;
						return info.getOrder().getOrderStateChangeDate();
					}
				},
				null,
				new DefaultComparator (String.class) {
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut)o;
						return info.getOrder().isDCD()?info.getOrder().getDriverCardNumber():null;
					}
				},
				new DefaultComparator (String.class) {
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut)o;
						DTCOOrderOut order = info.getOrder();

						return order.isDCD()?order.getDriverDisplayedName():null;
					}
				},
				new DefaultComparator (Integer.class) {
					// The raw Integer is compared, not the displayed text, so 10 sorts after 9
					// rather than before it as the string "10" would.
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut)o;
						return info.getOrder().getDaysTillNextDownload();
					}
				},
				new DefaultComparator (String.class) {
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut)o;
						return info.getOrder().getOrderedBy();
					}
				},
				new DefaultComparator (String.class) {
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut)o;
						return info.getOrder().getComment();
					}
				},
				null
		};
	}

	public String getOrderingProperty(int column) {
		// Returns null for column 2 and for every column above 7.
		switch (column) {
		case 0	:	return "VehicleDenotation";
		case 1	:	return "OrderSuccessfulAt";
		case 3	: return "DriverCardNumber";
		case 4	: return "DriverDisplayedName";
		case 5	: return "DaysTillNextDownload";
		case 6	: return "OrderBy";
		case 7	: return "OrderComment";
		}
		return null;
	}

	public String getRowKey(int row) {
		// The key is the row position as text, for example row 4 gives "4".
		return Integer.toString(row);
	}
}

package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOut;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;

import java.util.Comparator;
import java.util.Date;

/**
 * table model for the download table in dtco overview.
 */
public class DTCODownloadTableModel extends AbstractListbasedTableModel {

	/**
	 * Lists DTCO download entries; column indexes are the cases of getValue(DTCODownloadInfoOut,
	 * int).
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Uses the full column set.
	 */
	public DTCODownloadTableModel(String id) {
		this(id, null);
	}

	/**
	 * constructs a table model.
	 * 
	 * @param id the instance's unique id
	 * @param partial a list indicating the column set the table contains
	 */
	public DTCODownloadTableModel(String id, int[] partial) {
		super(id, Resource.get(), null, partial);
	}

	/**
	 * Entries drawn gray in the list are the external ones. The row must lie within the list
	 * model.
	 */
	public boolean isExternalData(int row) {
		return ((DTCODownloadInfoOut) getListModel().getElementAt(row))
				.isExternal();
	}

	@Override
	public Object getValue(int row, int col) {
		// Rows at or beyond the list size yield null instead of reaching getElementAt.
		if (getListModel().getSize() <= row) {
			return null;
		}
		DTCODownloadInfoOut downloadInfo = (DTCODownloadInfoOut) getListModel()
				.getElementAt(row);

		return getValue(downloadInfo, col);
	}

	/**
	 * Evaluates a column's element of a download entry.
	 * 
	 * @param downloadInfo the download entry data
	 * @param col the column
	 * 
	 * @return the column element of the download entry data
	 */
	private Object getValue(DTCODownloadInfoOut downloadInfo, int col) {
		if (downloadInfo == null) {
			return null;
		}

		// The order is used without a null check, so every entry must carry one.
		DTCOOrderOut order = downloadInfo.getOrder();
		switch (col) {
		case 0:
			return order.getVehicleDenotation();
		case 1:
			Date stateChangeDate = order.getOrderStateChangeDate();
			return stateChangeDate != null ? DateUtilities.getListFormat()
					.format(stateChangeDate) : null;
		// The period is shown only for non-DCD orders and only when both dates are set, formatted
		// as "from-to".
		case 2:
			if (!order.isDCD()) {
				Date from = order.getOrderStartDate();
				Date to = order.getOrderEndDate();
				return from != null && to != null ? DateUtilities
						.getListFormat().format(from)
						+ "-" + DateUtilities.getListFormat().format(to)
						: null;
			}
			return null;
		case 3:
			// The driver columns 3 and 4 stay empty for non-DCD orders.
			return order.isDCD() ? order.getDriverCardNumber() : null;
		case 4:
			return order.isDCD() ? order.getDriverDisplayedName() : null;
		case 5:
			// The cell shows text, but column 5 sorts on the Integer from the order, so 10 sorts
			// after 9 rather than before it as "10" would.
			return "" + order.getDaysTillNextDownload();
		case 6:
			return order.getOrderedBy();
		case 7:
			return order.getComment();
		case 8:
			return Translator.get(downloadInfo.isArchived() ? "yes" : "no");
		default:
			return null;
		}
	}

	/**
	 * Returns the columns' default comparators.
	 * 
	 * @return the default comparators
	 */
	@Override
	public Comparator<?>[] getDefaultComparators() {
		// One entry per column index, in the same order as getValue. Columns 2 and 8 have null
		// here, so they get no default comparator.
		return new Comparator[] {
				new DefaultComparator(String.class) {

					@Override
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut) o;
						return info.getOrder().getVehicleDenotation();

					}

				},
				new DefaultComparator(Date.class) {

					@Override
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut) o;
						return info.getOrder().getOrderStateChangeDate();
					}
				},
				null,
				new DefaultComparator(String.class) {

					@Override
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut) o;
						// Reads the card number only for DCD orders, matching the cell.
						return info.getOrder().isDCD() ? info.getOrder()
								.getDriverCardNumber() : null;

					}

				},
				new DefaultComparator(String.class) {

					@Override
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut) o;
						DTCOOrderOut order = info.getOrder();
						return order.isDCD() ? order.getDriverDisplayedName()
								: null;
					}
				},
				new DefaultComparator(Integer.class) {

					@Override
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut) o;
						return info.getOrder().getDaysTillNextDownload();
					}

				},
				new DefaultComparator(String.class) {

					@Override
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut) o;
						return info.getOrder().getOrderedBy();
					}
				},
				new DefaultComparator(String.class) {

					@Override
					protected Object getValue(Object o) {
						DTCODownloadInfoOut info = (DTCODownloadInfoOut) o;
						return info.getOrder().getComment();
					}
				}, null };
	}

	/**
	 * Returns the columns' names of the properties by which they are sorted.
	 * 
	 * @param column the column index
	 * 
	 * @return the name of the property that is used to compare the columns in
	 *         the download table
	 */
	@Override
	public String getOrderingProperty(int column) {
		// Server-side ordering property per column. Columns 2 and 8 return null, matching their
		// null comparators.
		switch (column) {
		case 0:
			return "VehicleDenotation";
		case 1:
			return "OrderSuccessfulAt";
		case 3:
			return "DriverCardNumber";
		case 4:
			return "DriverDisplayedName";
		case 5:
			return "DaysTillNextDownload";
		case 6:
			return "OrderBy";
		case 7:
			return "OrderComment";
		default:
			return null;
		}
	}
}

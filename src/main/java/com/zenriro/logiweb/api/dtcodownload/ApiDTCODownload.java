/*
 * Abstract client for the DTCO download calls. It lists orders and download info by filter, page
 * and ordering, reads and sets the download frequency, places orders for vehicles or drivers, and
 * cancels an order. It also fetches a stored download as a FileOut and enters or deletes external
 * data, with every call able to fail with ApiException.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;

import java.util.Date;

public abstract class ApiDTCODownload
{
	/**
	 * getDTCOOrderExt and getDTCOOrders take the same arguments and return the same type; in the
	 * implementation they differ only in the call name given to the method factory.
	 */
	public abstract DTCOOrderOut[] getDTCOOrderExt(DTCOOrderFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract DTCOOrderOut[] getDTCOOrders(DTCOOrderFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract DTCODownloadFrequencyOut getDTCODownloadFrequency()
		throws ApiException;

	public abstract void setDTCODownloadFrequency(DTCODownloadFrequencyIn data)
		throws ApiException;

	/**
	 * The four orderDTCOData variants all take vehicle ids and differ only in their extra
	 * arguments: none, two dates, or a day count.
	 */
	public abstract OrderResultOut[] orderDTCODataNew(int[] vehicleIds)
		throws ApiException;

	public abstract OrderResultOut[] orderDTCODataByDate(int[] vehicleIds, Date startDate, Date endDate)
		throws ApiException;

	public abstract OrderResultOut[] orderDTCODataByDays(int[] vehicleIds, int days)
		throws ApiException;

	public abstract OrderResultOut[] orderDTCODataAll(int[] vehicleIds)
		throws ApiException;

	public abstract OrderResultOut[] orderDCDDataByDriverId(int[] driverIds)
		throws ApiException;

	public abstract void cancelOrder(int orderId)
		throws ApiException;

	public abstract DTCODownloadInfoOut[] getDTCODownloadInfo(DTCODownloadInfoFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract FileOut getDTCODownloadEntry(boolean dcd, int dtcoDownloadId, boolean archive)
		throws ApiException;

	public abstract void enterExternalDTCOData(int vehicleId, Date startDate, Date endDate, Date downloadDate, String downloadedBy, String note)
		throws ApiException;

	public abstract void enterExternalDCDData(int driverId, Date downloadDate, String downloadedBy, String note)
		throws ApiException;

	public abstract void deleteExternalData(int dtcoDownloadId)
		throws ApiException;

	public static ApiDTCODownload createInstance(ApiBase base)
	{
		return new ApiDTCODownloadImpl(base);
	}
}

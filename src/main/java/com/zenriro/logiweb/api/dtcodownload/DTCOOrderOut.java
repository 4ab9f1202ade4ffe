package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

/**
 * Order view held as the nested Order property of DTCODownloadInfoOutImpl. Many getters have a
 * sort key of matching name in DTCODownloadConstants, for example getOrderState and
 * SORT_ORDER_STATE.
 */
public interface DTCOOrderOut extends BaseInterface {

	public int getDriverId();

	public String getDriverIdentNumber();

	public String getDriverCardNumber();

	public String getDriverLastName();

	public String getDriverFirstName();

	public String getDriverDisplayedName();

	public String getVehicleDenotation();

	public boolean isRemoteDownloadAllowed();

	public Date getLastSuccessfullDownloadDate();

	public int getDaysTillNextDownload();

	public int getOrderId();

	public String getOrderedBy();

	public Date getOrderCreationDate();

	/**
	 * SORT_ORDER_STATE and DTCOOrderFilterByOrderState both refer to this value by the alias
	 * "OrderState".
	 */
	public int getOrderState();

	public Date getOrderStateChangeDate();

	public Date getOrderStartDate();

	public Date getOrderEndDate();

	public boolean isAutomatic();

	public boolean isDCD();

	public boolean isAll();

	public boolean isNew();

	public int getDays();

	public int getVehicleId();

	public int getCompanyId();

	public int getVehicleGroupId();

	/**
	 * Matches the sort key SORT_ORDER_COMMENT and the column Sort_OrderComment "RD_ORDER_COMMENT"
	 * by name.
	 */
	public String getComment();

	/**
	 * Liefert FirmenkartenNr.
	 * 
	 * @return Die Mnemotechnische Firmenkartenbezeichnung.
	 */
	public String getCompanyCardNumber();

	/**
	 * Liefert, ob FirmenkartenNr. gesetzt ist.
	 * 
	 * @return true, wenn FirmenkartenNr. gesetzt ist.
	 */
	public boolean isCompanyCardNumberSet();

	/**
	 * Liefert die Software-ID der DTCO-Firmenkarte, die der Bestellung zugewiesen ist.
	 * 
	 * @return CompanyCardID
	 */
	public String getCompanyCardID();

	/**
	 * Liefert, ob die Software-ID der zugewiesenen FirmenKarte vorhanden ist.
	 * 
	 * @return true, wenn die Software-ID der Firmenkarte vorhanden ist.
	 */
	public boolean isCompanyCardIDSet();

	/**
	 * Liefert Statuswert der Firmenkarte, welche der FirmenkartenNr. (CompanyCardNumber) zugewiesen ist.
	 * 
	 * @return Einer der CARD_STATUS-Konstanten.
	 */
	public int getCompanyCardStatus();

	/**
	 * Liefert, ob der Status der Firmenkarte, die der Bestellung zugewiesen ist, gesetzt ist.
	 * 
	 * @return true, wenn der Status gesetzt wurde.
	 */
	public boolean isCompanyCardStatusSet();

	/**
	 * Liefert eine Textdarstellung dieses Objekts.
	 * 
	 * @return Die Textdarstellung.
	 */
	public String toString();
}

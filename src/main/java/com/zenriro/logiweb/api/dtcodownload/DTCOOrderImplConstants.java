/*
 * Package-private table of the strings used as filter and sort keys for DTCO orders, split into a
 * filter group and a sort group. The Sort_ names share their suffixes with the public SORT_ values
 * in DTCODownloadConstants, for example Sort_OrderState and "OrderState".
 */
package com.zenriro.logiweb.api.dtcodownload;

interface DTCOOrderImplConstants {

	// Filter Parameter
	public final static String Filter_DriverIdentNumber = "LWDR_IDENT_NUMBER";
	public final static String Filter_DriverLastName = "LWDR_LAST_NAME";
	public final static String Filter_DriverFirstName = "LWDR_FIRST_NAME";
	public final static String Filter_CompanyId = "TMTYP_DTI_ID";
	public final static String Filter_VehicleGroupId = "TM_TMTYP_ID";
	public final static String Filter_VehicleId = "RD_TM_ID";
	public final static String Filter_DriverId = "LWDR_ID";
	public final static String Filter_DriverCardNumber = "LWDR_CARD_NUMBER";
	public final static String Filter_DCD = "RD_IS_DCD_DL";
	public final static String Filter_Archived = "RD_IS_ARCHIVED";
	/**
	 * Same string as Sort_OrderSuccessfulAt, so filtering by download date and sorting by success
	 * date use one key.
	 */
	public final static String Filter_DownloadedAt = "RD_DL_DATE";
	public final static String Filter_CompanyCardNumber = "RD_CARD_NUMBER";
	/**
	 * Shares "RD_STATUS" with Sort_OrderState, and Filter_CompanyCardNumber below shares its
	 * string with Sort_CompanyCardNumber; changing one side of such a pair leaves the other on the
	 * old value.
	 */
	public final static String Filter_OrderState = "RD_STATUS";
	public final static String Filter_StartDate = "FML_VON";
	public final static String Filter_EndDate = "FML_BIS";
	public final static String Filter_Search = "DTCO_SEARCH";

	// Sort Parameter
	public final static String Sort_DriverIdentNumber = "LWDR_IDENT_NUMBER";
	public final static String Sort_DriverCardNumber = "LWDR_CARD_NUMBER";
	public final static String Sort_DriverLastName = "LWDR_LAST_NAME";
	public final static String Sort_DriverFirstName = "LWDR_FIRST_NAME";
	public final static String Sort_DriverDisplayedName = "LWDR_DISPLAYED_NAME";
	public final static String Sort_VehicleId = "FML_TMID";
	public final static String Sort_VehicleDenotation = "FML_KENNZEICHEN";
	/**
	 * Its suffix OrderDate is the value of SORT_LAST_SUCCESSFUL_DL in DTCODownloadConstants, not
	 * of a SORT_ORDER_ constant.
	 */
	public final static String Sort_OrderDate = "RD_LAST_SUCCESSFUL";
	public final static String Sort_DaysTillNextDownload = "RD_DAYS";
	public final static String Sort_OrderId = "RD_ORDER_ID";
	public final static String Sort_OrderState = "RD_STATUS";
	public final static String Sort_OrderBy = "FML_USER";
	public final static String Sort_OrderSuccessfulAt = "RD_DL_DATE";
	public final static String Sort_OrderComment = "RD_ORDER_COMMENT";
	public final static String Sort_CompanyCardNumber = "RD_CARD_NUMBER";
	public final static String Sort_CompanyCardStatus = "RD_CARD_STATUS";
}

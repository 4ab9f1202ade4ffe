/*
 * Collects the string codes used as filter and sort keys for vehicle queries, each constant named
 * after the field it acts on.
 */
package com.zenriro.logiweb.api.fleet;

interface VehicleImplConstants {

    /**
     * The Filter_ and Sort_ constants for VehicleId, CompanyId, VIN, Denotation and
     * LastProcessedMessageId hold identical strings, while Filter_VehicleGroupId has no Sort_
     * counterpart.
     */
    String Filter_VehicleId =  "TM_ID";
    String Filter_VehicleGroupId =  "TM_TMTYP_ID";
    String Filter_CompanyId =  "TM_DTI_ID";

    String Sort_VehicleId =  "TM_ID";
    String Sort_CompanyId =  "TM_DTI_ID";
    String Sort_LastProcessedMessageId =  "TM_LAST_TKM_ID";
    String Filter_Denotation =  "TM_KENNZEICHEN";
    String Filter_VIN =  "TM_VIN";
    String Sort_VIN =  "TM_VIN";
    String Filter_LastProcessedMessageId =  "TM_LAST_TKM_ID";
    String Sort_Denotation =  "TM_KENNZEICHEN";
    String Sort_LastSendDate =  "TM_LASTMESSAGE";
    String Sort_LastStatusDate =  "TM_STATUS_TIMESTAMP";
    String Sort_CountryOfPosition =  "SORT_LAND";
    String Sort_PositionDesc =  "SORT_ORT";
    String Sort_GroupAbridgement =  "TM_TYPSTRING";
    String Sort_BreakDownAvailable =  "TM_BREAK_DOWN";

    /**
     * These keys exist only for sorting, and none of them has a Filter_ counterpart.
     */
    String Sort_DepartureControlStatus =  "TM_DEPARTURE_CONTROL";
    String Sort_CompanyCardNumber =  "CRC_CARD_NUMBER";
    String Sort_DaysTillNextMSDL =  "TM_MSDL_DAYS";
    String Sort_DaysTillNextDCDL =  "TM_DCDL_DAYS";
    String Sort_DriverLastName =  "LWDR_LAST_NAME";
    String Sort_DriverIdentNumber =  "LWDR_IDENT_NUMBER";
    String Sort_DriverCardNumber =  "LWDR_CARD_NUMBER";
}

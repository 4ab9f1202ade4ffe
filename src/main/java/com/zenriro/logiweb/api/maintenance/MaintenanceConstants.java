/*
 * Groups int codes for period type, maintenance basis, maintenance group, service-date flag state
 * and maintenance status. Values repeat across groups, so a code has meaning only within its own
 * group.
 */
package com.zenriro.logiweb.api.maintenance;

public interface MaintenanceConstants {
    public final static int PERIOD_TYPE_DAILY 	= 0;
    public final static int PERIOD_TYPE_WEEKLY	= 1;
    public final static int PERIOD_TYPE_MONTHLY	= 2;

    public final static int DATE_BASED	= 0;
    public final static int KM_BASED	= 1;
    public final static int OTHERS		= 2;

    public final static int MAINT_FLAG_SERVICE_DATE	= 0;

    public final static int MAINT_GROUP_BUILDIN	= 0;
    public final static int MAINT_GROUP_CUST	= 1;

    public final static int MAINT_FLAG_SERVICE_DATE_OPENED = 0;
    public final static int MAINT_FLAG_SERVICE_DATE_CANCELED = 1;
    public final static int MAINT_FLAG_SERVICE_DATE_CLOSED = 2;

    /**
     * Status codes run from 0 to 3, OK through OVERDUE, while UNKNOWN sits far outside that range
     * at 9999.
     */
    public final static int MAINT_STATUS_UNKNOWN	= 9999;
    public final static int MAINT_STATUS_OK	  		= 0;
    public final static int MAINT_STATUS_SOON  		= 1;
    public final static int MAINT_STATUS_DUE    	= 2;
    public final static int MAINT_STATUS_OVERDUE 	= 3;
}

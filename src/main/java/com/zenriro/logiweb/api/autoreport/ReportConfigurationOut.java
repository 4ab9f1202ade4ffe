/*
 * Read-only view of a returned report configuration: its key plus a getter for each of the 15
 * ReportConfigurationIn fields. The filters and receivers come back as wrapper arrays and the
 * reporting interval as a nested ReportingIntervalOut.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface ReportConfigurationOut extends BaseInterface {
	public com.zenriro.logiweb.api.autoreport.ReportConfigurationKey getKey();
	public String getName();
	public Date getLastUpdate();
	public int getType();
	public int getFormat();
	public com.zenriro.logiweb.api.common.IntegerWrapper[] getFilterByVehicleGroup();
	public com.zenriro.logiweb.api.common.IntegerWrapper[] getFilterByVehicle();
	public com.zenriro.logiweb.api.common.IntegerWrapper[] getFilterByDriver();
	public boolean isAllDrivers();
	public boolean isOverallDrivers();
	public int getEvalPeriodType();
	public int getEvalPeriodDays();
	public com.zenriro.logiweb.api.common.StringWrapper[] getReceivers();
	public String getLanguage();
	public boolean isActive();
	public com.zenriro.logiweb.api.autoreport.ReportingIntervalOut getReportingInterval();

	public String toString();
}

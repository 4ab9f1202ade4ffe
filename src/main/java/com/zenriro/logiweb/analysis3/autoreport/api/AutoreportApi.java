/*
 * Declares the insert, paged read, update and delete calls for report configurations, each of
 * which may fail with ApiException.
 */
package com.zenriro.logiweb.analysis3.autoreport.api;

import com.zenriro.logiweb.api.autoreport.ReportConfigurationIn;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationKey;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;

public interface AutoreportApi {
	
	public ReportConfigurationOut insertReportConfiguration(ReportConfigurationIn ReportConfiguration) throws ApiException;
	
	public ReportConfigurationOut[] getReportConfiguration(Page page, Ordering ordering) throws ApiException;
	
	/**
	 * The key names the entry to change and is kept apart from the input that carries the new
	 * values.
	 */
	public ReportConfigurationOut updateReportConfiguration(ReportConfigurationKey key,ReportConfigurationIn ReportConfiguration) throws ApiException;
	
	/**
	 * Takes an array so that several entries can be removed in one call.
	 */
	public void deleteReportConfiguration(ReportConfigurationKey[] Keys)throws ApiException;

}

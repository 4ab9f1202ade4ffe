/*
 * Implements the autoreport calls by forwarding each one unchanged to the ApiAutoreport service
 * taken from the given Api. It returns that service's results and lets its ApiException pass
 * through.
 */
package com.zenriro.logiweb.analysis3.autoreport.api;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.autoreport.ApiAutoreport;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationIn;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationKey;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;

public class AutoreportApiImpl implements AutoreportApi {
	/**
	 * Fetched once in the constructor and reused for every call, so all calls reach the same
	 * service object.
	 */
	private ApiAutoreport autoreportApi;
	
	public AutoreportApiImpl(Api api){
		this.autoreportApi=api.getAutoreportApi();
	}
	
	@Override
	public ReportConfigurationOut insertReportConfiguration(ReportConfigurationIn ReportConfiguration) throws ApiException {
		return autoreportApi.insertReportConfiguration(ReportConfiguration);
	}
	
	@Override
	public ReportConfigurationOut[] getReportConfiguration(Page page, Ordering ordering)throws ApiException{
		return autoreportApi.getReportConfiguration(page, ordering);
	}
	
	@Override
	public ReportConfigurationOut updateReportConfiguration(ReportConfigurationKey key,ReportConfigurationIn ReportConfiguration) throws ApiException{
		return autoreportApi.updateReportConfiguration(key, ReportConfiguration);
	}
	
	/**
	 * Hands the whole key array over in one call instead of deleting key by key.
	 */
	@Override
	public void deleteReportConfiguration(ReportConfigurationKey[] Keys) throws ApiException{
		autoreportApi.deleteReportConfiguration(Keys);
	}
}

/*
 * Abstract client for report configurations: insert one, list them by page and ordering, update
 * one by key, and delete several by an array of keys, each able to fail with ApiException.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiAutoreport
{
	public abstract ReportConfigurationOut insertReportConfiguration(ReportConfigurationIn data)
		throws ApiException;

	public abstract ReportConfigurationOut[] getReportConfiguration(Page page, Ordering ordering)
		throws ApiException;

	public abstract ReportConfigurationOut updateReportConfiguration(ReportConfigurationKey key, ReportConfigurationIn data)
		throws ApiException;

	public abstract void deleteReportConfiguration(ReportConfigurationKey[] keys)
		throws ApiException;

	/**
	 * The returned object sends every call through the method factory of the given base.
	 */
	public static ApiAutoreport createInstance(ApiBase base)
	{
		return new ApiAutoreportImpl(base);
	}
}

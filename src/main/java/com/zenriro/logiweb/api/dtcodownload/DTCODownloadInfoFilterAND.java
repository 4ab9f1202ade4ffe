/*
 * Combines two download-info filters under the ANDFilter marker, storing them as properties lhs
 * (slot 0) and rhs (slot 1), each declared with type DTCODownloadInfoFilter; the no-argument
 * constructor leaves both null.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class DTCODownloadInfoFilterAND extends DTCODownloadInfoFilter
	implements ANDFilter
{
	public DTCODownloadInfoFilterAND( DTCODownloadInfoFilter lhs, DTCODownloadInfoFilter rhs)
	{
		super("DTCODownloadInfoFilterAND", 2);
		setGPProperty(0, "lhs", lhs, DTCODownloadInfoFilter.class);
		setGPProperty(1, "rhs", rhs, DTCODownloadInfoFilter.class);
	}

	public DTCODownloadInfoFilterAND()
	{
		super("DTCODownloadInfoFilterAND", 2);
		setGPProperty(0, "lhs", null, DTCODownloadInfoFilter.class);
		setGPProperty(1, "rhs", null, DTCODownloadInfoFilter.class);
	}
}

/*
 * Root of the download-info filters: the public constructor yields a filter with no properties,
 * while subclasses pass their own class name and property count to the protected constructor.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class DTCODownloadInfoFilter extends GenericParameter
	implements BaseFilter
{
	public DTCODownloadInfoFilter()
	{
		super("DTCODownloadInfoFilter", 0);
	}

	protected DTCODownloadInfoFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

/*
 * Field filter on the DCD flag of download records: slot 0 holds the alias DCD, slot 1 the boolean
 * value, null when built without arguments.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCODownloadInfoFilterByDCD extends DTCODownloadInfoFilter
	implements FieldFilter
{
	public DTCODownloadInfoFilterByDCD( boolean val)
	{
		super("DTCODownloadInfoFilterByDCD", 2);
		setBooleanProperty(1, "Value", new Boolean(val));
		setStringProperty(0, "Alias", "DCD");
	}

	public DTCODownloadInfoFilterByDCD()
	{
		super("DTCODownloadInfoFilterByDCD", 2);
		setBooleanProperty(1, "Value", null);
		setStringProperty(0, "Alias", "DCD");
	}
}

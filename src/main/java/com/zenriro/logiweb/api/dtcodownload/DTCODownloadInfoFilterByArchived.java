/*
 * Field filter on the archived flag: slot 0 holds the fixed alias Archived and slot 1 the boolean
 * value, which the no-argument constructor leaves null.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCODownloadInfoFilterByArchived extends DTCODownloadInfoFilter
	implements FieldFilter
{
	public DTCODownloadInfoFilterByArchived( boolean val)
	{
		super("DTCODownloadInfoFilterByArchived", 2);
		setBooleanProperty(1, "Value", new Boolean(val));
		setStringProperty(0, "Alias", "Archived");
	}

	public DTCODownloadInfoFilterByArchived()
	{
		super("DTCODownloadInfoFilterByArchived", 2);
		setBooleanProperty(1, "Value", null);
		setStringProperty(0, "Alias", "Archived");
	}
}

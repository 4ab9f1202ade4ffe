package com.zenriro.logiweb.logbook;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource 
{
	private static String            NAME = "com.zenriro.logiweb.logbook.logbook";
	private static HierarchicResourceBundle res  = null;
	
	/**
	 * Liefert das Resource-Bundle des Moduls; es wird beim ersten Aufruf angelegt.
	 */
	public static ResourceBundle get()
	{
		// The bundle is built on the first call and the same instance is reused after that.
		if (res == null)
		{
			res = new HierarchicResourceBundle(NAME);
		}
		return res;
	}
}

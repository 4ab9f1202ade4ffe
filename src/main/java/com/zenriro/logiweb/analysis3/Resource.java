/*
 * Lazily builds one HierarchicResourceBundle for the analysis bundle name on the first get and
 * returns that same instance afterwards.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource
{
	private static String NAME = "com.zenriro.logiweb.analysis3.analysis";

	public static ResourceBundle get()
	{
		if (res == null)
			res = new HierarchicResourceBundle(NAME);
		return res;
	}
	
	private static HierarchicResourceBundle res;
}

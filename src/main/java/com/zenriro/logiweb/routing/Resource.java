/*
 * Creates the routing resource bundle lazily on the first get() call and returns that same
 * instance after that.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

/**
 * The routing resource bundle
 */

public class Resource
{
	private static String NAME = "com.zenriro.logiweb.routing.routing";
	private static HierarchicResourceBundle res;

	public static ResourceBundle get()
	{
		if (res == null)
			res = new HierarchicResourceBundle(NAME);
		return res;
	}
}

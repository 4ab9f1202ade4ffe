/*
 * Loads the package's hierarchic resource bundle on the first get and returns that same instance
 * afterwards.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource
{
	private static String NAME = "com.zenriro.logiweb.analysis2.analysis";

	private static HierarchicResourceBundle res;

	public static ResourceBundle get()
	{
		if( res == null)
			res = new HierarchicResourceBundle( Resource.NAME);
		return res;
	}

}

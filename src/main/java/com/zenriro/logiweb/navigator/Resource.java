/*
 * Creates the navigator's HierarchicResourceBundle on the first get() call and returns that cached
 * instance on every later call.
 */
package com.zenriro.logiweb.navigator;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource {

	private static String NAME = "com.zenriro.logiweb.navigator.navigator";
	private static HierarchicResourceBundle res;

	public static ResourceBundle get() {
		if (res == null)
			res = new HierarchicResourceBundle(NAME);
		return res;
	}
	
}

/*
 * On the first call, creates a single hierarchic resource bundle for the fleet package, then
 * returns that same bundle on every later call.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource {
	private static String NAME = "com.zenriro.logiweb.fleet.fleet";
	private static HierarchicResourceBundle res;
	
	public static ResourceBundle get() {
		if (res == null) res = new HierarchicResourceBundle(NAME);
		return res;
	}
}

package com.caltelix.customeradmin;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

/**
 *	Resources manager for the vehicle administration.
 */
public class Resource {

	/**
	 * Resource name.
	 */
	private static String NAME = "com.caltelix.customeradmin.customeradmin";
	
	/**
	 * Resource set.
	 */
	private static HierarchicResourceBundle res;

	/**
	 * Returns the wanted resource bundle. 
	 *
	 * @return	the resource bundle
	 */
	public static ResourceBundle get() {
		// Builds the bundle on first use and returns that same instance on every later call.
		if (res == null) {
			res = new HierarchicResourceBundle(NAME);
		}
		return res;
	}

}

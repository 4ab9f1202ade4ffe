/*
 * Lazily creates one hierarchic resource bundle for the driver module on the first get call and
 * returns that cached bundle afterwards.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource {

	private static String NAME = "com.zenriro.logiweb.driver.driver";

	private static HierarchicResourceBundle res;

	/**
	 * gets this drivers resources.
	 * 
	 * @return the driver resources.
	 */
	public static ResourceBundle get() {
		if (res == null)
			res = new HierarchicResourceBundle(NAME);
		return res;
	}
}

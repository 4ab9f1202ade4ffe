/*
 * Creates the hierarchic bundle on the first get and returns that same instance on every later
 * call.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.util.HierarchicResourceBundle;
import java.util.ResourceBundle;

/**
 * Resources of the control framework.
 */
public class Resource {
	static String NAME = "com.zenriro.common.swingx.swingx";

	private static HierarchicResourceBundle res;

	public static ResourceBundle get() {
		if (res == null) {
			res = new HierarchicResourceBundle(NAME);
		}
		return res;
	}
}

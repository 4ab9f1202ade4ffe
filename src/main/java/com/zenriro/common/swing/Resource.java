/*
 * Creates one HierarchicResourceBundle for the swing bundle name on the first get and hands back
 * that same instance on later calls.
 */
package com.zenriro.common.swing;

import java.util.ResourceBundle;

import com.zenriro.common.util.HierarchicResourceBundle;

/**
 * The bundle of the swing package.
 */
public class Resource {

	private static final String NAME = "com.zenriro.common.swing.swing";
	private static HierarchicResourceBundle res;

	public static ResourceBundle get() {
		if (res == null)
			res = new HierarchicResourceBundle(NAME);
		return res;
	}
}

/*
 * Builds the hierarchic bundle named by NAME on the first get and returns that instance on every
 * later call.
 */
package com.caltelix.common.styled;

import java.util.ResourceBundle;

import com.zenriro.common.util.HierarchicResourceBundle;

/**
 * Resources of the styled widgets.
 */
public class Resource {

	/**
	 * Read only on the first get.
	 */
	public static String NAME = "com.caltelix.common.styled.styled";

	private static HierarchicResourceBundle res;

	public static ResourceBundle get() {
		if (res == null) {
			res = new HierarchicResourceBundle(NAME);
		}
		return res;
	}
}

/*
 * Gives access to the text-messaging resource bundle, created lazily.
 */
package com.caltelix.textmessaging;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource {
	private static String NAME = "com.caltelix.textmessaging.textmessaging";
	private static HierarchicResourceBundle res;

	public static ResourceBundle get() {
		// The bundle is created on the first call; later calls return that same instance.
		if (res == null) res = new HierarchicResourceBundle(NAME);
		return res;
	}
}

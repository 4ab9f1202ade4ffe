package com.zenriro.logiweb.event;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

/**
 * Uses ResourceBundles wrapped in a HierarchicResourceBundle, which never returns null.
 * Used for translating resources to the current locale.
 */
public class Resource {

	private static String NAME = "com.zenriro.logiweb.event.event";
	private static HierarchicResourceBundle res = null;

	public static ResourceBundle get() {
		// The bundle is created on the first call and the same instance is returned afterwards.
		if( res == null) res = new HierarchicResourceBundle( NAME);
		return res;
	}

}

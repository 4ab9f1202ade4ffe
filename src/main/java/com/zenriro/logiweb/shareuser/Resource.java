package com.zenriro.logiweb.shareuser;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

/**
 * Access to the translation resource.
 *
 */
public class Resource {

	private static String NAME = "com.zenriro.logiweb.shareuser.shareuser"; //$NON-NLS-1$

	private static HierarchicResourceBundle res;

	/**
	 * Returns resource bundle.
	 * 
	 * @return Resource bundle.
	 */
	public static ResourceBundle get() {
		if (res == null) {
			res = new HierarchicResourceBundle(NAME);
		}
		return res;
	}

}

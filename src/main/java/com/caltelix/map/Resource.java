/*
 * Opens the map's resource bundle on the first get and returns the same instance afterwards.
 */
package com.caltelix.map;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

/**
 * Access to the ResourceBundle of the web map.
 */
public class Resource {

    private static String NAME = "com.caltelix.map.map";
    private static HierarchicResourceBundle res;

    public static ResourceBundle get() {
        if (res == null) {
            res = new HierarchicResourceBundle(NAME);
        }
        return res;
    }
}

/*
 * Creates the map module's HierarchicResourceBundle the first time get() is called, then returns
 * that same cached instance on every later call.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

/**
 * Access to ResourceBundle of module map.
 */
public class Resource {

    private static String NAME = "com.zenriro.logiweb.map.map";
    private static HierarchicResourceBundle res;

    public static ResourceBundle get() {
        if (res == null) {
            res = new HierarchicResourceBundle(NAME);
        }
        return res;
    }
}

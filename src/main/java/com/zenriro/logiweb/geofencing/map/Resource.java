/*
 * Lazily builds one HierarchicResourceBundle for the bundle name in NAME on the first get() call
 * and returns that same cached instance on every later call.
 */
package com.zenriro.logiweb.geofencing.map;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource {
    private static String NAME = "com.zenriro.logiweb.map.map";
    private static HierarchicResourceBundle res;

    public Resource() {
    }

    public static ResourceBundle get() {
        if (res == null)
            res = new HierarchicResourceBundle(NAME);
        return res;
    }

}

/*
 * Supplies this package's resource bundle, returning the cached res when it is set and otherwise a
 * new HierarchicResourceBundle built from NAME.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource
{
    private static String NAME = "com.zenriro.logiweb.remotedownload.remotedownload";
    private static HierarchicResourceBundle res;

    public static ResourceBundle get()
    {
        if (res == null)
        {
            return new HierarchicResourceBundle(NAME);
        }
        else
        {
            return res;
        }
    }

}

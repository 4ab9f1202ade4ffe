/*
 * Gives the HierarchicResourceBundle named by NAME to callers as a plain ResourceBundle.
 */
package com.zenriro.logiweb.address;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource {
    private static String NAME = "com.zenriro.logiweb.address.address";
    private static HierarchicResourceBundle res;
    
    public static ResourceBundle get(){
        // Only the first call builds the bundle, and later calls return that same cached instance.
        if(res == null){
            res = new HierarchicResourceBundle(NAME);
        }
        return res;
    }
}

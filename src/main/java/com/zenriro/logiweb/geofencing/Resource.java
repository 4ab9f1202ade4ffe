package com.zenriro.logiweb.geofencing;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

/**
 * Ressourcen entsprechend der gewählten Sprache zurückliefern
 */
public class Resource {

    /**
     * ResourceBundle Name
     */
    private static String NAME = "com.zenriro.logiweb.geofencing.geofencing";

    /**
     * ResourceBundle
     */
    private static HierarchicResourceBundle res;
    
    /**
     * Ressourcen entsprechend der Sprache zurückliefern<p>
     * 
     * @return com.zenriro.common.util.HierarchicResourceBundle
     */
    public static ResourceBundle get() {
        // The bundle is built on the first call and the same instance is returned afterwards.
        if (res == null) {
            res = new HierarchicResourceBundle(NAME);
        }
        return res;
    }

}

package com.caltelix.map;

/**
 * Helpers of the web map.
 */
public class MapHelper {

    /**
     * The mark of the i-th result or route point: A..Z, then AA, AB, ...
     */
    public static String getMark(int i) {
        String mark = "";
        for (int n = i; n >= 0; n = n / 26 - 1) {
            mark = (char) ('A' + n % 26) + mark;
        }
        return mark;
    }
}

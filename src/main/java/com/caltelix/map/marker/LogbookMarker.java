/*
 * Logbook entry marker with one fixed point-of-interest icon; the info HTML is passed in
 * ready-made, and SingleMarker's default command draws it through addGenericMarker.
 */
package com.caltelix.map.marker;

/**
 * A logbook entry on the web map.
 */
public class LogbookMarker extends SingleMarker {

    private final String info;

    public LogbookMarker(double latitude, double longitude, String title, String id, String info) {
        super(latitude, longitude, title, id);
        this.info = info;
    }

    @Override
    protected String getIcon() {
        return "img/poi.png";
    }

    @Override
    public String getInfoHTML() {
        return info;
    }
}

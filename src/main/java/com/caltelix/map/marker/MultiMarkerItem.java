/*
 * One point of a multi marker: fixed position, title and numeric id. Subclasses override the icon
 * and info HTML that MultiMarker puts into its addGenericMarker calls.
 */
package com.caltelix.map.marker;

/**
 * One point of a multi marker (a route or history point).
 */
public class MultiMarkerItem {

    private final double latitude;
    private final double longitude;
    private final String title;
    private final int id;

    public MultiMarkerItem(double latitude, double longitude, String title, int id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    /**
     * This is the default icon for every item whose subclass does not override it.
     */
    public String getIcon() {
        return "img/position_history.png";
    }

    /**
     * The default info is the raw title, which MultiMarker then escapes as a JavaScript string.
     */
    public String getInfoHTML() {
        return title;
    }
}

/*
 * Adds a fixed position to a marker. Subclasses supply the icon and may rename the page function.
 * The default command sends icon, id, coordinates, title and info HTML.
 */
package com.caltelix.map.marker;

/**
 * A marker at one position.
 */
public abstract class SingleMarker extends Marker {

    private final double latitude;
    private final double longitude;

    protected SingleMarker(double latitude, double longitude, String title, String id) {
        super(title, id);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** A coordinate of exactly zero counts as unknown. */
    public boolean isPosValid() {
        // One zero coordinate is enough to count as invalid.
        return latitude != 0 && longitude != 0;
    }

    protected abstract String getIcon();

    /**
     * AddressMarker and MarkerWithDirection build their own commands but still call this, so
     * overriding it renames the page function they call too.
     */
    protected String getMethod() {
        return "addGenericMarker";
    }

    /** Calls method(icon, id, lon, lat, title, info). */
    @Override
    public IJavaScriptCommand getJavaScriptCommand() {
        // The longitude is sent before the latitude, and the text values go through js().
        return new MethodJavaScriptCommand(getMethod(), js(getIcon()), js(getId()), Double.toString(longitude),
                Double.toString(latitude), js(getTitle()), js(getInfoHTML()));
    }
}

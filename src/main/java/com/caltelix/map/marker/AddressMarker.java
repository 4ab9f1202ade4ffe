package com.caltelix.map.marker;

/**
 * An address on the web map, labelled with a mark (a letter of a search result or route point).
 */
public class AddressMarker extends SingleMarker {

    private final String info;
    private final String icon;
    private String mark;

    public AddressMarker(double latitude, double longitude, String title, String id, String info, String mark) {
        this(latitude, longitude, title, id, info, mark, "img/searchresult.png");
    }

    public AddressMarker(double latitude, double longitude, String title, String id, String info, String mark, String icon) {
        super(latitude, longitude, title, id);
        this.info = info;
        this.mark = mark;
        this.icon = icon;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    @Override
    protected String getIcon() {
        return icon;
    }

    @Override
    public String getInfoHTML() {
        return info;
    }

    /** Calls addGenericMarker(icon, id, lon, lat, title, info, mark). */
    @Override
    public IJavaScriptCommand getJavaScriptCommand() {
        return new MethodJavaScriptCommand(getMethod(), js(icon), js(getId()), Double.toString(getLongitude()),
                Double.toString(getLatitude()), js(getTitle()), js(info), js(mark));
    }
}

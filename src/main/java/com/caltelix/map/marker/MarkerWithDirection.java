/*
 * Chooses one of eight heading images, or a no-direction image, under a configurable folder
 * prefix. It emits addGenericMarker with a title but no info text. The tooltip flag can suppress
 * the title.
 */
package com.caltelix.map.marker;

/**
 * A marker whose icon shows the heading: the icon base folder plus the compass sector image.
 */
public abstract class MarkerWithDirection extends SingleMarker {

    private static final String[] SECTORS = { "N.png", "NO.png", "O.png", "SO.png", "S.png", "SW.png", "W.png", "NW.png" };

    private final double direction;
    private String iconBase = "";
    private boolean useTooltip = true;

    public MarkerWithDirection(double latitude, double longitude, String title, int id, double direction) {
        super(latitude, longitude, title, Integer.toString(id));
        this.direction = direction;
    }

    public MarkerWithDirection(double latitude, double longitude, String title, int id) {
        this(latitude, longitude, title, id, Double.NaN);
    }

    public void setIconBase(String iconBase) {
        this.iconBase = iconBase;
    }

    public void setUseTooltip(boolean useTooltip) {
        this.useTooltip = useTooltip;
    }

    @Override
    protected String getIcon() {
        // A missing heading (NaN, as the short constructor sets) or any negative value gives the
        // no-direction image.
        if (Double.isNaN(direction) || direction < 0) {
            return iconBase + "no_direction.png";
        }
        // Each sector spans 45° centred on its heading. For 100°: 100/45≈2.22 rounds to 2. For
        // 350°: 7.78 rounds to 8, and %8 wraps it to 0.
        return iconBase + SECTORS[(int) Math.round((direction % 360) / 45) % 8];
    }

    @Override
    public IJavaScriptCommand getJavaScriptCommand() {
        // Only five arguments are sent, with no info HTML; a disabled tooltip sends the title as
        // null.
        return new MethodJavaScriptCommand(getMethod(), js(getIcon()), js(getId()), Double.toString(getLongitude()),
                Double.toString(getLatitude()), js(useTooltip ? getTitle() : null));
    }
}

/*
 * Gathers point items and optional explicit line coordinates and turns them into one composite
 * command. That command first draws the polyline, then one generic marker per item. The items' own
 * icon and info HTML decide how each point looks.
 */
package com.caltelix.map.marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A line with marked points (route, position history). The line runs through the line points,
 * or through the items when no line points were given.
 */
public class MultiMarker extends Marker {

    private final List<MultiMarkerItem> points = new ArrayList<MultiMarkerItem>();
    /**
     * Each entry is {longitude, latitude}, in the order the map's line expects.
     */
    private final List<double[]> linePoints = new ArrayList<double[]>();

    public MultiMarker(String title, String id) {
        super(title, id);
    }

    public List<MultiMarkerItem> getPoints() {
        return points;
    }

    public void addPoint(MultiMarkerItem item) {
        points.add(item);
    }

    /**
     * The longitude comes first, unlike the item constructors.
     */
    public void addLinePoint(double longitude, double latitude) {
        linePoints.add(new double[] { longitude, latitude });
    }

    @Override
    public String getInfoHTML() {
        return null;
    }

    /** addMarkerLine(id, [lon0,lat0,lon1,lat1,...]), then addGenericMarker(...) for every point. */
    @Override
    public IJavaScriptCommand getJavaScriptCommand() {
        MultipleJavaScriptCommand command = new MultipleJavaScriptCommand();
        StringBuilder line = new StringBuilder("[");
        // Explicit line points take over the whole line, so the items then only mark points and do
        // not shape it.
        if (linePoints.isEmpty()) {
            for (MultiMarkerItem item : points) {
                // The builder starts as "[", so a length of 1 means no pair has been written yet
                // and no comma is needed. Two items at (8.5, 47.1) and (9.0, 48.0) give
                // "[8.5,47.1,9.0,48.0]", and no items give "[]".
                line.append(line.length() > 1 ? "," : "").append(item.getLongitude()).append(',').append(item.getLatitude());
            }
        } else {
            for (double[] p : linePoints) {
                line.append(line.length() > 1 ? "," : "").append(p[0]).append(',').append(p[1]);
            }
        }
        // The line command is added before the point markers, so the map draws the line first.
        command.addCommand(new MethodJavaScriptCommand("addMarkerLine", js(getId()), line.append(']').toString()));
        for (int i = 0; i < points.size(); i++) {
            MultiMarkerItem item = points.get(i);
            // Point ids come from the list index (marker id "history" gives "history_0",
            // "history_1", ...), not from the item's own id.
            command.addCommand(new MethodJavaScriptCommand("addGenericMarker", js(item.getIcon()), js(getId() + "_" + i),
                    Double.toString(item.getLongitude()), Double.toString(item.getLatitude()), js(item.getTitle()),
                    js(item.getInfoHTML())));
        }
        return command;
    }
}

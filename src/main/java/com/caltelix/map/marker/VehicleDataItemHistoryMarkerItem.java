/*
 * Builds the map title and the info popup HTML for one historic vehicle data record. The
 * constructor pairs the record with its predecessor in a TourHistoryData, which supplies the
 * current state, the previous state and the time between them. getInfoHTML and getTitle read both
 * the record and that helper. Vehicle names and state texts are HTML-escaped before they go into
 * the markup, while translated labels are inserted as they are.
 */
package com.caltelix.map.marker;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.fleet.TourHistoryData;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

public class VehicleDataItemHistoryMarkerItem extends VehicleHistoryMarkerItem {

    private final TourHistoryData thData;
    private final VehicleDataItemOut item;
    /**
     * Shared by all instances and used for both kilometres and litres.
     */
    static private final DecimalFormat kmFormatter = new DecimalFormat("0.0");

    public VehicleDataItemHistoryMarkerItem(double latitude, double longitude, String vehicleName, String vehicleGroup,
            int id, Date positionDate, String positionDescription, VehicleDataItemOut item,
            VehicleDataItemOut previous) {
        super(latitude, longitude, vehicleName, vehicleGroup, id, positionDate, positionDescription);
        this.item = item;
        // The helper gets an empty map as its third argument and is built once per marker.
        thData = new TourHistoryData(item, previous, new HashMap<>());
    }

    /**
     * Returns a two-column table of label and value rows: vehicle first, start time and the state
     * pair only when set, mileage, then fuel and speed only when a number is found for them.
     */
    @Override
    public String getInfoHTML() {

        StringBuilder b=new StringBuilder();
        b.append("<div>");
        b.append("<table style='font-size: 9pt'>");
        b.append("<tr>");
        b.append("<td><nobr>" + Translator.get("vehicle") + ":");
        b.append("</td>");
        b.append("<td><nobr>");
        b.append(escapeHtml(item.getVehicleDenotation()));
        b.append("</td>");
        b.append("</tr>");
        
        if (item.getStartDate() != null) {
            b.append("<tr>");
            b.append("<td><nobr>" + Translator.get("tour.time") + ":");
            b.append("</td>");
            b.append("<td><nobr>");
            b.append("" + DateUtilities.getDateTimeFormat().format(item.getStartDate()));
            b.append("</td>");
            b.append("</tr>");
        }

        String currState = thData.getState();
        if (currState != null && currState.length() > 0) {

            b.append("<tr>");
            b.append("<td><nobr>" + Translator.get("tour.event") + ":");
            b.append("</td>");
            b.append("<td><nobr>");
            b.append(escapeHtml(currState));
            b.append("</td>");
            b.append("</tr>");

            // The previous-state row is written only when the current state is non-empty.
            String prevState = thData.getPreviousState();
            b.append("<tr>");
            b.append("<td><nobr>" + Translator.get("previousState") + ":");
            b.append("</td>");
            String timeDifference = "";
            Long timeDiff = thData.getTimeDiff();
            // A non-null difference is appended as " (" plus the printed time plus ")"; without
            // one the cell holds only the previous state.
            if (timeDiff != null) {
                timeDifference = " (" + TimeValue.printTime(timeDiff.longValue(), false) + ")";
            }
            b.append("<td><nobr>");
            b.append(escapeHtml(prevState + timeDifference));
            b.append("</td>");
            b.append("</tr>");
        }

        Double mileageKm = new Double(item.getStartMileageKm());
        if (mileageKm != null) {
            b.append("<tr>");
            b.append("<td><nobr>" + Translator.get("tour.kilometer") + ":");
            b.append("</td>");
            b.append("<td><nobr>");
            // The 0.0 pattern keeps one decimal, so 12345.67 becomes "12345.7 km".
            b.append(kmFormatter.format(mileageKm.doubleValue()) + " km");
            b.append("</td>");
            b.append("</tr>");
        }
        // TOT_FUEL and SPEED are looked up in item.getValue(); a null from getDouble drops that
        // row.
        Double totalConsumption = ApiUtilities.getDouble(item.getValue(), "TOT_FUEL");
        if (totalConsumption != null) {
            b.append("<tr>");
            b.append("<td><nobr>" + Translator.get("totConsumpt") + ":");
            b.append("</td>");
            b.append("<td><nobr>");
            b.append(kmFormatter.format(totalConsumption.doubleValue()) + " l");
            b.append("</td>");
            b.append("</tr>");
        }
        Double speed = ApiUtilities.getDouble(item.getValue(), "SPEED");
        if (speed != null) {
            b.append("<tr>");
            b.append("<td><nobr>" + Translator.get("speed") + ":");
            b.append("</td>");
            b.append("<td><nobr>");
            // intValue cuts off the fraction, so 57.9 shows as "57 km/h".
            b.append(Integer.toString(speed.intValue()) + " km/h");
            b.append("</td>");
            b.append("</tr>");
        }

        b.append("</table>");
        b.append("</div>");
        return b.toString();
    }

    /**
     * Short form of the same data: the vehicle name, then the start time and the state each on a
     * new line when present, inside an 11pt div.
     */
    @Override
    public String getTitle() {
        
        StringBuilder b=new StringBuilder();
        b.append("<div style='font-size: 11pt'>");
        b.append(escapeHtml(item.getVehicleDenotation()));
        if (item.getStartDate() != null) {
            b.append("<br/>");
            b.append("" + DateUtilities.getDateTimeFormat().format(item.getStartDate()));
        }
        String state = thData.getState();
        if (state != null && state.length() > 0) {
            b.append("<br/>");
            b.append(escapeHtml(state));
        }
        
        b.append("</div>");
        
        return b.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities, e.g. a<b & 'c' becomes a&lt;b &amp;
     * &#39;c&#39;; null returns null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}

/*
 * Routing marker whose title is the distance, e.g. 250 gives "250 m", and whose info HTML is the
 * turn text. The icon URL carries the letter A for type 0 and a per-item letter for types 1 and 2;
 * other types give an empty string.
 */
package com.caltelix.map.marker;

public class RoutingMarkerItem extends MultiMarkerItem {
    
    private final int type;

    private final String turnText;

    private char code = 0;

    private static int itemId = 0;

    private static char itemCode = 'B';

    public RoutingMarkerItem(double latitude, double longitude, int type, int heading, int distance, String turnText) {
        super(latitude, longitude, "" + distance + " m", itemId++);
        this.type = type;
        this.turnText = turnText;
    }

    static public void resetItemCode() {
        itemCode = 'B';
    }

    @Override
    public String getInfoHTML() {
        return turnText;
    }

    @Override
    public String getIcon() {
        switch (type) {
            case 0:
                return "stopoverImageServlet.do?icon=position_driving.png&text="
                        + String.valueOf('A') + "&dx=0&dy=10";
            case 1:
            case 2:
                // The letter is taken on the first getIcon call, not at construction, so letters
                // follow call order: the first such item gets B, the next C, until resetItemCode.
                if (code == 0) {
                    code = itemCode++;
                }
                return "stopoverImageServlet.do?icon=position_driving.png&text="
                        + String.valueOf(code) + "&dx=0&dy=10";
            case 3:
                return "";
            case 4:
                return "";
        }
        return "";
    }

}

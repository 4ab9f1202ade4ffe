package com.zenriro.logiweb.logbook2;

import com.zenriro.common.chart.BarPlotter;
import com.zenriro.common.chart.Value;
import com.zenriro.common.chart.ValueList;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws an ActivityValue as one bar segment per interval instead of one bar. All other values use
 * the normal bar drawing.
 */
public class ActivityPlotter extends BarPlotter {

	private static final long serialVersionUID = 1L;

    protected void drawYBar(Graphics g, Value value, ValueList valueList, int x, int y, int barWidth,
            int depth3D, boolean percentScale, double pixelPerValue, double offset) {

    	// evtl. Null-Element
    	if (value == null) {
    		return;
    	}
    	
    	if (value instanceof ActivityValue) {
	    	// Activity values have no percent form, so nothing is drawn on a percent scale.
	    	if (percentScale) {
	    		return;
	    	}
	    	ActivityValue av = (ActivityValue)value;
	    	// Farbübernahme
	    	Color c = av.getColor();
	    	// Bars zeichnen
			for (int k=0; k<av.getIntervals().length; k++) {
				ActivityValue.Interval iv = av.getIntervals()[k];
				// Start und Höhe in Pixel umrechnen
				int ivStart = (int)(pixelPerValue * (iv.getBegin() - offset));
				int ivHeight = (int)(pixelPerValue * iv.getDuration());
				// Das eigentliche Zeichnen
				paintValueBar(g,
						c != null ? c : valueList.getColor(), // Farbe muss vorhanden sein
						x, y-ivStart-ivHeight, // Kartesische Koordinaten von oben links 
						barWidth, ivHeight, // Breite und Höhe
						depth3D/2, // Tiefe
						null,
						null);
			}
	    	return;
    	}
    	
    	// Normale Bar
    	super.drawYBar(g, value, valueList, x, y, barWidth, depth3D,
                percentScale, pixelPerValue, offset);
    }


    protected void drawXBar(Graphics g, Value value, ValueList valueList, int x, int y, int barHeight,
            int depth3D, boolean percentScale, double pixelPerValue, double offset) {

    	// evtl. Null-Element
    	if (value == null) {
    		return;
    	}
    	
    	if (value instanceof ActivityValue) {
	    	// Percent scale is skipped here in the same way as in drawYBar.
	    	if (percentScale) {
	    		return;
	    	}
	    	ActivityValue av = (ActivityValue)value;
	    	// Farbübernahme
	    	Color c = av.getColor();
	    	// Bars zeichnen
			for (int k=0; k<av.getIntervals().length; k++) {
				ActivityValue.Interval iv = av.getIntervals()[k];
				// Start und Breite in Pixel umrechnen
				int ivStart = (int)(pixelPerValue * (iv.getBegin() - offset));
				int ivWidth = (int)(pixelPerValue * iv.getDuration());
				// Das eigentliche Zeichnen
				paintValueBar(g,
						c != null ? c : valueList.getColor(), // Farbe muss vorhanden sein
						x+ivStart, y, // Kartesische Koordinaten von oben links 
						ivWidth, barHeight, // Breite und Höhe
						depth3D/2, // Tiefe
						null,
						null);
			}
	    	return;
    	}
    	
    	// Normale Bar
    	super.drawXBar(g, value, valueList, x, y, barHeight, depth3D,
                percentScale, pixelPerValue, offset);
    }

	
}

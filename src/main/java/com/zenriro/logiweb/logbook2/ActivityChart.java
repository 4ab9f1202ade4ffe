/*
 * Builds a scalable chart drawn by one ActivityPlotter, exposes that plotter through getPlotter,
 * gives the chart a grey background and keeps the bars flat by forcing the 3D depth to zero.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.chart.Axis;
import com.zenriro.common.chart.FillStyle;
import com.zenriro.common.chart.ScalableChart;

import java.awt.Color;

public class ActivityChart extends ScalableChart {

	private static final long serialVersionUID = 1L;

    private ActivityPlotter activityPlotter;
    
    public ActivityChart() {

        super(1);
        
    	
    	addPlotter(activityPlotter = new ActivityPlotter());
    	Axis valueAxis = getXAxis();
    	Axis durationAxis = getYAxis();
    	// The x axis gets scale arguments 25 and 1.0 and then takes over the y axis grid and zero
    	// grid.
    	valueAxis.setValueScale(25, 1.0);
    	
    	durationAxis.setLabelOrder(new int[] {1});

        valueAxis.setGrid(durationAxis.getGrid(), durationAxis.getZeroGrid());
    	setBackgroundFill(new FillStyle(new Color(224, 224, 224)));
    }
    

    public ActivityPlotter getPlotter() {
    	return activityPlotter;
    }


	@Override
	protected void update3D() {
		// Resets the depth to 0 on every 3D update, overriding any depth set elsewhere.
		plotter.set3DDepth(0);
	}
    

    
}

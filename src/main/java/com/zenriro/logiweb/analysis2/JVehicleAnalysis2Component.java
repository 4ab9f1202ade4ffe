/*
 * Vehicle detail view of the analysis that shows the selected vehicle's single FEAData record in a
 * detailed, one-row JVOAListControl. updateTable hands that record, the period and the auxiliary
 * data to the list, and clear empties the list again with all of them null.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.swing.Layouter;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.JAnalysisControl;
import com.zenriro.logiweb.analysis.JVehicleAnalysisComponent;
import com.zenriro.logiweb.analysis.VOAType;

import javax.swing.JPanel;

public class JVehicleAnalysis2Component extends JVehicleAnalysisComponent
{
	private static final long serialVersionUID = 1L;

	public JVehicleAnalysis2Component( JAnalysisControl control)
	{
		super(control);
	}

	@Override
	protected JPanel addTable( Layouter l)
	{
		boolean detailed = true;
		JVOAListControl c= new JVOAListControl( "voaDetailed", analysisControl, detailed);
		// the list takes its minimum height: header, its one row and the scroll bar
		c.setMinimumSize( new java.awt.Dimension( 0, 3 * c.getTable().getRowHeight() + 8));
		l.add( c);
		return c;
	}

	@Override
	protected void updateTable( boolean ffea)
	{
		// With auxData present this enables reports 2 and 3 in the list, otherwise report 1.
		if( table != null)
			((JVOAListControl) table).refresh( VOAType.ESWF_VEHICLE_NO_DRIVERS, from, to, new FEAData[]{ feaData}, auxData);
	}

	@Override
	protected void clear()
	{
		super.clear();
		((JVOAListControl) table).refresh( VOAType.UNKNOWN, null, null, null, null);
	}
}

/*
 * Analysis control that swaps in this package's views through two factory hooks: the vehicle view
 * JVehicleAnalysis2Component and the ESWF view JESWF2Component, each given this control. ownFilter
 * goes to the parent unchanged.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.logiweb.analysis.JAnalysisControl;
import com.zenriro.logiweb.analysis.JESWFComponent;
import com.zenriro.logiweb.analysis.JVehicleAnalysisComponent;

public class JAnalysis2Control extends JAnalysisControl
{
	private static final long serialVersionUID = 1L;

	public JAnalysis2Control( boolean ownFilter)
	{
		super( ownFilter);
	}


	@Override
	protected JVehicleAnalysisComponent createAnalysisComponent()
	{
		return  new JVehicleAnalysis2Component( this);
	}


	@Override
	protected JESWFComponent createESWFComponent()
	{
		return  new JESWF2Component( this);
	}

}

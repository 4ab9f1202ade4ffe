/*
 * ESWF view of the analysis that shows its records in a compact, non-detailed JVOAListControl with
 * the id voa. updateView refreshes the list with the view's period and data, and clear empties it
 * again with VOAType.UNKNOWN.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.swing.Layouter;
import com.zenriro.logiweb.analysis.JAnalysisControl;
import com.zenriro.logiweb.analysis.JESWFComponent;
import com.zenriro.logiweb.analysis.VOAType;

import javax.swing.JPanel;

public  class JESWF2Component extends JESWFComponent
{
	private static final long serialVersionUID = 1L;

	public JESWF2Component( JAnalysisControl control)
	{
		super( control);
	}

	@Override
	protected JPanel addTable( Layouter l)
	{
		boolean detailed = false;
		JVOAListControl c= new JVOAListControl( "voa", analysisControl, detailed);
		l.setWeight( 0d, 1d);
		l.add( c);
		return c;
	}

	@Override
	protected void updateView()
	{
		// When a driver is selected the list always gets ESWF_BOTH, otherwise the view's own type;
		// auxData is always null here, so reports 2 and 3 stay off.
		if( table != null)
			if( driverSelected)
				((JVOAListControl) table).refresh( VOAType.ESWF_BOTH, from, to, data, null);
			else
				((JVOAListControl) table).refresh( type, from, to, data, null);
	}

	@Override
	public void clear()
	{
		super.clear();
		((JVOAListControl) table).refresh( VOAType.UNKNOWN, from, to, null, null);
	}

}

/*
 * Internal frame of the analysis2 module that builds a JAnalysis2Control with its own filter. It
 * answers the MODUL key with analysis2 and passes any other key to the parent.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShAnalysis2 extends VCLShSInternalFrame
{
	private static final long serialVersionUID = 1L;

	public VCLShAnalysis2()
	{
		super( "analysis2", Resource.get());
	}

	@Override
	protected JControl createControl()
	{
		return new JAnalysis2Control( true);
	}

	@Override
	public Object getValue( String key)
	{
		if( key.equals( "MODUL"))
			return "analysis2";
		return super.getValue( key);
	}

}

/*
 * Internal frame that shows a JRoutingControl, takes its texts from the routing bundle under
 * "routing", and answers the "MODUL" lookup with "routing".
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShRouting extends VCLShSInternalFrame {
	private static final long serialVersionUID = 1L;

	public VCLShRouting() {
		super("routing", Resource.get());
	}
	
	protected JControl createControl() {
		return new JRoutingControl();
	}

	public Object getValue(String s) {
		if (s.equals("MODUL")) {
			return "routing";
		}
		return super.getValue(s);
	}
}

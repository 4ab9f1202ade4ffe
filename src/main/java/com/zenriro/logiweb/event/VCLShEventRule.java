/*
 * Internal frame that hosts a JEventRuleControl, built with the key "event" and the package's
 * Resource.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

/**
 * Internal frame to display the JEventRuleControl
 * 
 */
public class VCLShEventRule extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;


	public VCLShEventRule() {
		super("event", Resource.get());
	}
	
	
	/**
	 * @see com.zenriro.common.swingx.VCLShSInternalFrame#createControl()
	 */
	protected JControl createControl() {
		return new JEventRuleControl();
	}

	
	/**
	 * @see com.zenriro.common.swingx.VCLShSInternalFrame#getValue(java.lang.String)
	 */
	public Object getValue(String key) {
		// Both "MODUL" and "SETTINGSLABEL" return the fixed string "event"; any other key goes to
		// the superclass.
		if (key.equals("MODUL"))
			return "event";

		if (key.equals("SETTINGSLABEL"))
			return "event";

		return super.getValue(key);
	}
}

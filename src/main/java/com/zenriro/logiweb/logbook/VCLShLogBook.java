package com.zenriro.logiweb.logbook;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

/**
 * VCL shell for the logiWeb LogBook modul
 */
public class VCLShLogBook extends VCLShSInternalFrame {
	
	private static final long serialVersionUID = 1L;

	public VCLShLogBook() {
		super("logbook", Resource.get());
	}
	
	/**
	 * Liefert die zum Modul gehörende JControl
	 * @return
	 */
	protected JControl createControl() {
		return new JLogBookControl();
	}
	
	/**
	 * Liefert verschiedene modul-abhängige Daten
	 * @param key			ID des Wertes
	 * @return
	 */
	public Object getValue(String key) {
		// key must not be null. Both keys return "logbook", the same name given to the superclass
		// constructor. All other keys go to the superclass.
		if (key.equals("MODUL")) {
			return "logbook";
		}
		if (key.equals("SETTINGSLABEL")) {
			return "logbook";
		}
		return super.getValue(key);
	}
}

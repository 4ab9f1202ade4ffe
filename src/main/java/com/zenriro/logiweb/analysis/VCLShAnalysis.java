/*
 * Internal frame registered under the key analysis-old with the analysis resource bundle; it
 * creates a JAnalysisControl(true) and answers the MODUL key itself, passing any other key to the
 * superclass.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShAnalysis
    extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShAnalysis() {
        super("analysis-old", Resource.get());
    }

    protected JControl createControl() {
        return new JAnalysisControl(true);
    }

    public Object getValue(String key) {
        if (key.equals("MODUL")) {
            return "analysis-old";
        } else {
            return super.getValue(key);
        }
    }

}

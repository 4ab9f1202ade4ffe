/*
 * Internal frame for the analysis module. It builds its content as an AnalysisControl and answers
 * the MODUL key with "analysis", passing other keys to the superclass.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShAnalysis extends VCLShSInternalFrame
{
    public VCLShAnalysis()
    {
        super("analysis", Resource.get());
    }

    protected JControl createControl()
    {
        return new AnalysisControl();
    }

    public Object getValue(String key)
    {
        if (key.equals("MODUL"))
            return "analysis";
        return super.getValue(key);
    }
}

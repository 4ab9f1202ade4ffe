/*
 * Input parameter holding two integer download-frequency settings in fixed slots, index 0 for Dc
 * and index 1 for Ms; the constructor declares both as null, and the setters fill them by index
 * with boxed int values.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class DTCODownloadFrequencyIn extends GenericParameter {
    public DTCODownloadFrequencyIn() {
        super("DTCODownloadFrequencyIn", 2);
        setIntegerProperty(0, "DcAutomaticDownloadFrequency", null);
        setIntegerProperty(1, "MsAutomaticDownloadFrequency", null);
    }

    public void setDcAutomaticDownloadFrequency(int dcAutomaticDownloadFrequency) {
        changeProperty(0, new Integer(dcAutomaticDownloadFrequency));
    }

    public void setMsAutomaticDownloadFrequency(int msAutomaticDownloadFrequency) {
        changeProperty(1, new Integer(msAutomaticDownloadFrequency));
    }
}

/*
 * Opens a configured web page in the system browser when a control command arrives, reading the
 * address from the "kd.url" setting with a built-in default; init records a user name with any
 * leading domain prefix removed.
 */
package com.zenriro.common.swingx.web;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.WebLink;

import org.apache.log4j.Logger;

public class CoolingDataListener implements VetoableControlListener {
    
    private final static Logger logger = Logger.getLogger(CoolingDataListener.class);

    private static final String DEFAULT_URL = "http://www.cooling-data.example/Trailermanagement";
    private static String user = null;

    public static void init() {
        init(null);
    }
    
    public static void init(String pUser) {
        if(pUser != null && pUser.length() > 0) {
            // strip a leading domain part ("DOMAIN\\user")
            int i = pUser.indexOf("\\");
            // Only a backslash after the first character counts as a separator, e.g. "DOM\\abc"
            // gives "abc", while "\\abc" (i == 0) is kept whole; null or empty input is stored
            // unchanged.
            CoolingDataListener.user = i > 0 ? new String(pUser.substring(i+1)) : pUser;
        }
        else
            CoolingDataListener.user = pUser;
        logger.info("cooling data listener initialized: user=" + CoolingDataListener.user);
    }

    @Override
    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
        try {
            WebLink link = new WebLink(Settings.get("kd.url", DEFAULT_URL));
            logger.info("opening Kuehldaten, url: " + link);
            BrowserControl.displayURL(link.toString());
        }
        catch(Throwable e) {
            // Any failure, including errors, from building the link or starting the browser is
            // rethrown as a veto.
            throw new ControlVetoException(e);
        }
        return null;
    }

}

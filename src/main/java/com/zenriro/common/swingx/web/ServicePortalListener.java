/*
 * Opens a portal page in the system browser when a control command arrives. The host comes from
 * the API connection string stored in CommonContext under "API", with a fixed fallback host, and
 * the "USER" entry is URL-encoded and passed to the link's secureOTP before the page is shown.
 */
package com.zenriro.common.swingx.web;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.WebLink;
import com.zenriro.logiweb.api.Api;

import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class ServicePortalListener implements VetoableControlListener {

    private final static Logger logger = Logger.getLogger(ServicePortalListener.class);

    private static final String DEFAULT_URL = "www.service-portal.example";


    @Override
    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
        try {
            WebLink link = new WebLink(getURL());
            String encURL = "";
            String uss = (String) CommonContext.get("USER");
            // A missing USER entry makes the encoder throw, and the catch below turns that into a
            // veto like any other failure.
            encURL = URLEncoder.encode(uss,"UTF-8");
            link.secureOTP("login", "pwd", encURL);
            
            logger.info("go to Werkstattportal " + link);
            BrowserControl.displayURL(link.toString());
        }
        catch(Throwable e) {
            throw new ControlVetoException(e);
        }
        return null;
    }
    
    /**
     * Computes the portal url from the host of the api connection string. 
     * 
     * @return the computed url
     */
    private String getURL() {
        String url = DEFAULT_URL;
        Api api = (Api)CommonContext.get("API");
        if (api != null) {
            String conn = api.getConnectionString();
            int beginIndex = conn.indexOf("//");
            if (beginIndex != -1) {
                int endIndex = conn.indexOf('/', beginIndex+2);
                url = new String(conn.substring(beginIndex+2, endIndex != -1 ? endIndex : conn.length()));
            }
        }
        // The scheme is always https, whatever scheme the connection string used.
        return  "https://" + url + "/Werkstattportal";
    }

}

package com.zenriro.common.swingx.web;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.WebLink;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * The HelpListener class opens context help for specified subject. This class renders target url out of:
 *   - product version
 *   - subject
 *   - target locale  
 */
public class HelpListener implements VetoableControlListener {

    private final static Logger logger = Logger.getLogger(HelpListener.class);
    private static String product = null;
    private static String version = null;

    /**
     * Initialize context help opener with url parameters. 
     *
     */
    public static void init() {
        init(null, null, null);
    }
    
    /**
     * Initialize context help opener with url parameters. 
     * 
     * @param pProduct logiweb product name
     * @param pVersion product version
     * @param pUser user (ignored)
     */
    public static void init(String pProduct, String pVersion, String pUser) {
        // Each call replaces both shared values, and they apply to every HelpListener instance.
        product = pProduct;
        version = pVersion;
        if(pVersion != null) {
            // A version with a space is split at the last space. "Name 1.9-SP2" gives product
            // "Name" (only when no product was passed) and version "1_9_SP2".
            int pos = pVersion.lastIndexOf(' ');
            if(pos < 0) // 1.9.2.1
                version = pVersion;
            else { // ActiveOffice 1.9
                version = new String(pVersion.substring(pos+1).trim());
                if(product == null || product.length() == 0) // product not set
                    product = new String(pVersion.substring(0, pos).trim());
            }
            version = version.replace('.', '_');
            version = version.replace('-', '_'); // e.g. 1-10-SP2 -> 1_10_SP2
        }

        logger.info("help opener initialized: product=" + product + ", version=" + version);
    }

    private String subject = null;

    public HelpListener(String pSubject) {
        this.subject = pSubject;
    }

    @Override
    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
        String helpUrl = Settings.get("help.url");
        if(helpUrl == null || helpUrl.length() == 0) {
            // derive the help url from the soap address
            String suf = Settings.get("help.url.suffix");
            String loginUrl = Settings.get("address.soap");
            int ind = loginUrl.indexOf("/rpcrouter2.2");
            if(loginUrl.length() > 0 && ind != -1)
                helpUrl = "http" + new String(loginUrl.substring(loginUrl.startsWith("soapu") ? 5 : 4, ind)) + suf;
        }
        logger.info("help url: " + helpUrl);
        WebLink link = new WebLink(helpUrl);
        Locale l = Locale.getDefault();
        Settings.get("");
        link.appendParameter(Settings.get("help.param.version", "version"), version);
        // A null or empty subject falls back to "help".
        link.appendParameter(Settings.get("help.param.subject", "subject"), (subject != null && subject.length() > 0 ? subject : "help"));
        // Taken from the JVM default locale, e.g. "de_DE".
        link.appendParameter("locale", l.toString());
        if (logger.isInfoEnabled()) {
            logger.info("opening help \""+subject+"\", url: " + link.toString());
        }
        try {
            BrowserControl.displayURL(link.toString());
        }
        catch (CallException e) {
            // Only CallException becomes a veto; runtime exceptions pass through unchanged.
            throw new ControlVetoException(e);
        }
        return null;
    }

    /**
     * @return Returns the subject.
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param _subject The subject to set.
     */
    public void setSubject(String _subject) {
        subject = _subject;
    }

}

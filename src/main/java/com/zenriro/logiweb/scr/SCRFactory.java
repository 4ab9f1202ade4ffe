/*
 * Chooses the reader engine from the setting remotedownload.cardreader.type: COM gives the serial
 * SCREngine, and USB, the default, gives SCREngineUsb, both matched case-insensitively. Any other
 * value raises ProcessingException, and each call builds a new engine.
 */
package com.zenriro.logiweb.scr;

import com.zenriro.common.util.Settings;

public class SCRFactory {

    public final static String USB_SCR = "USB";
    public final static String COM_SCR = "COM";
    
    static ISCREngine getScrEngineInstance() throws ProcessingException {
        final String type = Settings.get("remotedownload.cardreader.type", USB_SCR); // default
        final ISCREngine engine;
        if(COM_SCR.equalsIgnoreCase(type)) { 
            engine = new SCREngine();
        } else if(USB_SCR.equalsIgnoreCase(type)) {
            engine = new SCREngineUsb();
        } else {
            throw new ProcessingException(" SCR type " + type + " not supported!");
        }
        return engine;
    }
}

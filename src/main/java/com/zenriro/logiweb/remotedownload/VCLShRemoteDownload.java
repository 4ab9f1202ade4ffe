/*
 * Internal frame for the remote download module, holding a JRemoteDownloadControl. getValue
 * answers MODUL itself. It answers SETTINGS and SETTINGSLABEL only when the authorization flag in
 * CommonContext is Boolean.TRUE, and every other case goes to the superclass. initControl does
 * nothing.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.CommonContext;

public class VCLShRemoteDownload extends VCLShSInternalFrame {

	public VCLShRemoteDownload() {
		super("remoteDownload", Resource.get());
	}

	@Override
	protected JControl createControl() {
		return new JRemoteDownloadControl();
	}
	
    @Override  
    public Object getValue(String key) {  
		if (key.equals("MODUL"))
			return "remoteDownload";
		else if (key.equals("SETTINGS")) {  
			// If the flag is anything but Boolean.TRUE (absent, null or false), the SETTINGS key
			// falls through to the superclass lookup below.
			if (CommonContext.get("authorization.dtcoRemoteDownloadConfig") == Boolean.TRUE)
				return ((JRemoteDownloadControl)getControl()).getDtcoSettings();
		}
		else if (key.equals("SETTINGSLABEL")) {
			if (CommonContext.get("authorization.dtcoRemoteDownloadConfig") == Boolean.TRUE)
				return "dtco";
		}
        return super.getValue(key);  
    }  
	
	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
	}
}

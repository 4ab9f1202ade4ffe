package com.caltelix.textmessaging.ui;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;
import com.caltelix.textmessaging.Resource;

/** The messaging module: text messages of the vehicles handed over by messagingAction. */
public class VCLShMessaging extends VCLShSInternalFrame {
	private static final long serialVersionUID = 1L;

	public VCLShMessaging() {
		super("messaging", Resource.get());
	}

	protected JControl createControl() {
		return new JMessagingControl();
	}

	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return "messaging";
		}
		return super.getValue(key);
	}
}

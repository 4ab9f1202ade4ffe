/*
 * Internal frame for share users. It creates a JShareUserControl as its control and answers both
 * the "MODUL" and "SETTINGSLABEL" keys with "shareUser", leaving every other key to the
 * superclass.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShShareUser extends VCLShSInternalFrame{

  private static final long serialVersionUID = 1L;

  public VCLShShareUser() {
		super("shareUser",Resource.get());
	}

	@Override
	protected JControl createControl() {
		return new JShareUserControl();
	}

	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) { //$NON-NLS-1$
			return "shareUser"; //$NON-NLS-1$
		} else if (key.equals("SETTINGSLABEL")) { //$NON-NLS-1$
			return "shareUser"; //$NON-NLS-1$
		}
		return super.getValue(key);
	}

}

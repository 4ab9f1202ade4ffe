package com.zenriro.common.swingx.event;

import com.zenriro.common.swing.TableToClip;
import com.zenriro.common.swingx.JListControl;

/**
 * One shared listener that copies the whole table of a list control to the clipboard.
 */
public class VCLCopyList implements VetoableControlListener {
	private static final VCLCopyList instance = new VCLCopyList();

	private VCLCopyList() {
	}

	public static VCLCopyList getInstance() {
		return instance;
	}

	@Override
	public Object commandRequest(ControlEvent evt) throws ControlVetoException {
		TableToClip.tableToClip(((JListControl) evt.getControlEventSource()).getTable(), false);
		return null;
	}
}

package com.zenriro.common.swingx;

import java.util.ResourceBundle;

/**
 * The dialog of the settings; it is packed on every show, as tabs come and go with the modules.
 */
public class VCLSettingsDialog extends VCLShSDialog {
	private static final long serialVersionUID = 1L;

	public VCLSettingsDialog(JControl control, String key, ResourceBundle resource) {
		super(control, key, resource);
		control.setDiscardSize(true);
	}
}

package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javafx.util.Callback;

/**
 * Tells whether the user may see a control: the bundle names the authorization of the control
 * under "&lt;command prefix&gt;.authorization"; a control without one is allowed.
 */
public class JControlAuthorizationHandler implements Callback<JControl, Boolean> {
	private final ResourceBundle resource;

	public JControlAuthorizationHandler(ResourceBundle resource) {
		this.resource = resource;
	}

	@Override
	public Boolean call(JControl control) {
		if (control == null || control.getCommandPrefix() == null) {
			return Boolean.TRUE;
		}
		try {
			return Boolean.valueOf(SwingBuilder.evaluateAuthorization(resource.getString(control.getCommandPrefix() + ".authorization")));
		} catch (MissingResourceException exc) {
			return Boolean.TRUE;
		}
	}
}

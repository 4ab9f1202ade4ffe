/*
 * Wraps a settings component: one listener stores the shown settings for both "okAction" and
 * "applyAction", and another shows the stored settings on "openingAction". connect and deconnect
 * also bind the component's buttons and tabs to this control.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.TooManyListenersException;

/**
 * The control of the settings: opening shows the stored settings, ok and apply store the shown
 * ones (a refused value vetoes and keeps the dialog open).
 */
public class JSettingsControl extends JControl {
	private static final long serialVersionUID = 1L;

	private final JSettingsComponent settings;

	public JSettingsControl(JSettingsComponent settings) {
		this.settings = settings;
		add(settings, BorderLayout.CENTER);
		VetoableControlListener apply = new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt) throws ControlVetoException {
				try {
					JSettingsControl.this.settings.apply();
				} catch (CallException exc) {
					// Turning the CallException into a veto stops the ok or apply command, so the
					// dialog stays open with the shown values.
					throw new ControlVetoException(exc);
				}
				return null;
			}
		};
		try {
			installVetoableControlListener("okAction", apply);
			installVetoableControlListener("applyAction", apply);
			installVetoableControlListener("openingAction", new VetoableControlListener() {
				@Override
				public Object commandRequest(ControlEvent evt) {
					JSettingsControl.this.settings.reset();
					return null;
				}
			});
		} catch (TooManyListenersException exc) {
			// The checked TooManyListenersException is rethrown unchecked, so the constructor
			// declares no checked exception.
			throw new IllegalStateException(exc);
		}
	}

	@Override
	public void connect(Component ancestor) {
		// super.connect runs first, then the settings' buttons and tabs get this control's
		// actions.
		super.connect(ancestor);
		settings.connect(this);
	}

	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		settings.deconnect(this);
	}
}

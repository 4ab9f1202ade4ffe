/*
 * Builds a dialog keyed "eventMarkupConfig" whose control is a JEventMarkupConfigControl with a
 * single close button. When the dialog is opened with an event, initControl passes that event's
 * source to the control as the markup to edit. One lazily created static instance is shared, and
 * getEventMarkupConfigurator hands out a new ChooseOpener around it on each call. getValue answers
 * "MODUL" with getKey() and passes every other key to the superclass.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

public class VCLShEventMarkupConfigurator extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared dialog instance, created on the first call to getEventMarkupConfigurator and reused
	 * afterwards.
	 */
	private static VCLShEventMarkupConfigurator configurator;
	

	public VCLShEventMarkupConfigurator() {
		super("eventMarkupConfig", Resource.get());
	}

	/**
	 * @see com.zenriro.common.swingx.VCLShSDialog#createControl()
	 */
	protected JControl createControl() {
		return new JEventMarkupConfigControl(
			new JWindowButtonComponent(JWindowButtonComponent.CLOSE_BUTTON));
	}

	/**
	 * @see com.zenriro.common.swingx.VCLShSDialog#initControl(com.zenriro.common.swingx.JControl, com.zenriro.common.swingx.event.ControlEvent)
	 */
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		// A null event leaves the control unchanged; otherwise the cast relies on the control
		// being the one built by createControl.
		if (evt == null) return;
		
		((JEventMarkupConfigControl)control).setEventMarkup(evt.getSource());
	}

	/**
	 * @see com.zenriro.common.swingx.VCLShSDialog#getValue(java.lang.String)
	 */
	public Object getValue(String key) {
		if (key.equals("MODUL"))
			return getKey();
		
		return super.getValue(key);
	}

	/**
	 * Get default instance of this class
	 * @return	ChooseOpener to access VCL
	 */
	public static ChooseOpener getEventMarkupConfigurator() {
		// Every call returns a new ChooseOpener, but all of them wrap this same dialog instance.
		if ( configurator == null ) configurator = new VCLShEventMarkupConfigurator();
		return new ChooseOpener( configurator );
	}

	public ChooseOpener getChooser() {
		return getEventMarkupConfigurator();
	}
}

package com.zenriro.logiweb.event;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * Dialog around JEventMarkupChooseControl. All openers share one instance.
 */
public class VCLShEventMarkupChooser extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Created on first request and reused afterwards.
	 */
	private static VCLShEventMarkupChooser theChooser;
	

	public VCLShEventMarkupChooser() {
		super("eventMarkupChooser", Resource.get());
	}

	/**
	 * @see com.zenriro.common.swingx.VCLShSDialog#createControl()
	 */
	protected JControl createControl() {
		return new JEventMarkupChooseControl(
			new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON));
	}

	/**
	 * Init control with the configuration passed to that method.
	 * @param control	Control to configured (should be initialized)
	 * @param evt		Configuration as a ControlEvent
	 * @throws ControlVetoException
	 * @see com.zenriro.common.swingx.VCLShSDialog#initControl(com.zenriro.common.swingx.JControl, com.zenriro.common.swingx.event.ControlEvent)
	 */
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		// A null event leaves the control as it was. Otherwise the event source is the control's
		// parameter.
		if (evt == null) return;
		
		((JEventMarkupChooseControl)control).setParameter(evt.getSource());
	}

	/**
	 * @see com.zenriro.common.swingx.VCLShSDialog#getValue(java.lang.String)
	 */
	public Object getValue(String key) {
		// "MODUL" is answered with this dialog's key. All other keys go to the superclass.
		if (key.equals("MODUL"))
			return getKey();
		
		return super.getValue(key);
	}

	/**
	 * Get default instance of this class
	 * @return	ChooseOpener to access VCL
	 */
	public static ChooseOpener getEventMarkupChooser() {
		if ( theChooser == null ) theChooser = new VCLShEventMarkupChooser();
		// Each call returns a new ChooseOpener, but all of them open the same dialog.
		return new ChooseOpener( theChooser );
	}

	public ChooseOpener getChooser() {
		return getEventMarkupChooser();
	}
}

package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/** Vetoable  ControlListener Shared Multi Frame  */
public abstract class VCLShMFrame extends VCLShControl {
	private static final long serialVersionUID = 1L;

	public VCLShMFrame() { this(null, null); }
	public VCLShMFrame(String key, ResourceBundle resource) { super(key, resource); }
	
	/**
	 * Unlike the shared variant, every request builds a new control and a new frame. Closing a
	 * frame disposes it.
	 */
	public Object commandRequest(final ControlEvent evt) throws ControlVetoException	{
		final JControl control = createControl();
		final JBarComponent barComponent = createBarComponent();
		
		// The parent is taken from the event source only when none is set yet, and is then kept
		// for later requests.
		if(getParent() == null) setParent((Component)(evt == null ? null : evt.getControlEventSource())); 
		
		initContext(evt);
		control.setContext(getContext());
		
		initControl(control, evt);
		
		final JFrame frame = JControl.showFrame(getParent(), control, getKey(), getKey(), barComponent);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	
		return frame;
	}
}

/*
 * Opens a new internal frame on every command request. Each call builds a fresh control and bar
 * component, sets the context from the event, hands that context to the control, initialises the
 * control and shows it. Nothing is reused between calls but the parent.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JInternalFrame;

/** Vetoable  ControlListener Shared Multi Internal Frame  */
public abstract class VCLShMInternalFrame extends VCLShControl {
	private static final long serialVersionUID = 1L;

	public VCLShMInternalFrame() { this(null, null); }
	public VCLShMInternalFrame(String key, ResourceBundle resource) { super(key, resource); }
	
	public Object commandRequest(final ControlEvent evt) throws ControlVetoException	{
		final JControl control = createControl();
		final JBarComponent barComponent = createBarComponent();
		
		// The first event's source becomes the parent for every later request; a null event leaves
		// the parent null.
		if(getParent() == null) setParent((Component)(evt == null ? null : evt.getControlEventSource())); 
		
		initContext(evt);
		control.setContext(getContext());
		
		initControl(control, evt);
		
		final Component frame = JControl.showInternalFrame(getParent(), control, getKey(), getKey(), barComponent);
		// Dispose-on-close is set only when showInternalFrame actually returns a JInternalFrame.
		if(frame instanceof JInternalFrame) 
			((JInternalFrame)frame).setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
	
		return frame;
	}
}

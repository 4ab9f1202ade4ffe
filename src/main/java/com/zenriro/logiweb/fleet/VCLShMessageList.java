/*
 * Dialog for messages whose list control gets export and refresh buttons, plus delete when the
 * simulateMessages authorization is set. An export listener is installed at creation, and each
 * opening resets the message filter, applies vehicles passed as a VehicleOut[] parameter and
 * enables export. getValue adds the control's settings under SETTINGS.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.util.TooManyListenersException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * VCL Shell Dialog for messages
 */
public class VCLShMessageList extends VCLShSDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(VCLShMessageList.class);

	
	public VCLShMessageList(String key) {
		super(key,Resource.get());
	}

	protected JControl createControl() {
		JControl control = null;
		// Only the exact Boolean.TRUE instance selects the variant with the delete button.
		if (CommonContext.get("authorization.simulateMessages") != Boolean.TRUE)
			control = new JMessageListControl(getKey(), null, new JListComponent( new JWindowButtonComponent( new String[] {"filter.msgExport", "refresh"}, JWindowButtonComponent.CLOSE_BUTTON | JWindowButtonComponent.HELP_BUTTON), new JMessageListFilterComponent(), true));
		else
			control = new JMessageListControl(getKey(), null, new JListComponent( new JWindowButtonComponent( new String[] {"filter.msgExport", "delete", "refresh"}, JWindowButtonComponent.CLOSE_BUTTON | JWindowButtonComponent.HELP_BUTTON), new JMessageListFilterComponent(), true));
			
		try {
			// Binds the export command to the filter.msgExportAction action of this control.
			control.installVetoableControlListener(new VetoableControlListener() {
				// Exports through the dialog's current control, cast to a list control.
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					((JListControl)getControl()).export();
					return null;
				}
			}, new ParameterControlAction("filter.msgExportAction", control));
		}
		catch (TooManyListenersException e) {  
			// The control is still returned, just without the export listener.
			if (logger.isEnabledFor(Level.WARN)) logger.warn("initalization of message list control failed", e); 
		}
		return control;
	}

	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		JMessageListControl c = (JMessageListControl) getControl();
		JFilterComponent f = c.getListComponent().getFilterComponent();
		// Filters of any other type are left unchanged and export is not enabled.
		if (f instanceof JMessageListFilterComponent) {
			JMessageListFilterComponent mlf = (JMessageListFilterComponent) f;
			// Reset runs before the vehicles are set, so vehicles from an earlier opening are
			// dropped first.
			mlf.reset();
			if (evt.getSource() instanceof ParameterControlAction) {
				mlf.setVehicles((VehicleOut[])((ParameterControlAction)evt.getSource()).getParameter());
			}
			// Requires an action registered under this name, as installed in createControl.
			c.getAction("filter.msgExportAction").setEnabled(true);
		}
	}

	public Object getValue(String key) {
		if (key.equals("SETTINGS")) {
			// Any other key, including a null one, is answered by the parent dialog.
			return (((JMessageListControl) getControl())).getSettings();
		} else {
			return super.getValue(key); 
		}
	}
}

/*
 * Runs a chooser dialog as a command. For each request it installs an "okAction" listener on the
 * dialog's control, optionally sets the list's selection mode, and then runs the dialog. The ok
 * listener may unwrap a one-element array for single choices and forwards to the applier, keeping
 * its answer in result. commandRequest returns result after the dialog run.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import java.awt.Component;
import java.util.TooManyListenersException;
import javax.swing.ListSelectionModel;

/**
 * Opens a chooser dialog; its "okAction" goes to the applier, which gets the choice as the
 * parameter of the action. commandRequest returns what the applier returned, null when the
 * dialog was left without a choice.
 */
public class ChooseOpener implements VetoableControlListener {
	private final VCLShSDialog dialog;
	private VetoableControlListener applier;
	/**
	 * Null leaves the selection mode untouched. TRUE also unwraps one-element arrays.
	 */
	private Boolean single;
	private Object result;

	public ChooseOpener(VCLShSDialog dialog) {
		this.dialog = dialog;
	}

	public void setApplier(VetoableControlListener _applier) {
		applier = _applier;
	}

	public void setSingle(Boolean _single) {
		single = _single;
	}

	public void setParent(Component parent) {
		dialog.setParent(parent);
	}

	public VCLShSDialog getDialog() {
		return dialog;
	}

	@Override
	public Object commandRequest(ControlEvent evt) throws ControlVetoException {
		// Reset so that a dialog left without ok yields null rather than the previous choice.
		result = null;
		JControl control = dialog.getControl();
		try {
			control.installVetoableControlListener("okAction", new VetoableControlListener() {
				@Override
				public Object commandRequest(ControlEvent e) throws ControlVetoException {
					Object p = e.getSource() instanceof ParameterControlAction ? ((ParameterControlAction) e.getSource()).getParameter() : null;
					// For example, the parameter {x} becomes x. Arrays of other lengths are passed
					// on unchanged.
					if (Boolean.TRUE.equals(single) && p instanceof Object[] && ((Object[]) p).length == 1) ((ParameterControlAction) e.getSource()).setParameter(((Object[]) p)[0]);
					result = applier != null ? applier.commandRequest(e) : null;
					return result;
				}
			});
		} catch (TooManyListenersException exc) {
			throw new ControlVetoException(exc);
		}
		if (single != null && control instanceof JListControl) {
			((JListControl) control).getTable().setSelectionMode(single.booleanValue()
					? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		// result is read after this call returns, so it holds whatever the ok listener stored
		// during the dialog run.
		dialog.commandRequest(evt);
		return result;
	}
}

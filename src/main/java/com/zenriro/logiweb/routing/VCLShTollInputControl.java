/*
 * Dialog under the key "calcToll" that hosts a JTollInputControl with OK and Cancel buttons.
 * createControl adds an "okAction" parameter action and the button bar, and initControl runs the
 * control's "refreshAction" when the dialog opens. doOk and doCancel record the choice in ok, and
 * commandRequest returns it after the superclass handling has run.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import javax.swing.JComponent;

public class VCLShTollInputControl extends VCLShSDialog {

	private ChooseOpener opener;
	private JTollInputControl control;
	/**
	 * Stays null until doOk or doCancel sets it, so it has three states: no choice, OK and
	 * cancelled.
	 */
	private Boolean ok = null;

	public VCLShTollInputControl(JComponent pMainControl) {
		super("calcToll", Resource.get());
	}

	protected JControl createControl() {

		control = new JTollInputControl(this);
		control.putAction(new ParameterControlAction("okAction", control));

		JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
		buttons.setGradientEnabled(true);
		control.setWindowButtonComponent(buttons);
		return control;
	}

	public void initControl(JControl control, ControlEvent ev) throws ControlVetoException {
		getControl().doCommand("refreshAction");
	}

	public Object getValue(String s) {
		if (s.equals("MODUL")) {
			return getKey();
		} else {
			return super.getValue(s);
		}
	}

	public ChooseOpener getChooser() {
		return opener;
	}

	public void doOk() {
		ok = true;
	}

	public void doCancel() {
		ok = false;
	}

	public Object commandRequest(ControlEvent pEvent) throws ControlVetoException {
		super.commandRequest(pEvent);
		return ok;
	}
}

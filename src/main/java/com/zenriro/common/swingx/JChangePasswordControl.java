/*
 * Shows three password fields laid out by Layouter, with ok and cancel buttons. Its "okAction"
 * veto listener checks the new password and then hands the old and new passwords to each
 * ChangePasswordListener. Its "showingAction" listener empties the fields. Any veto keeps the
 * dialog's input, and a full success clears it. connect and deconnect attach the buttons to this
 * control along with the superclass binding.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swingx.event.ChangePasswordEvent;
import com.zenriro.common.swingx.event.ChangePasswordListener;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * The password change dialog: the old password and the new one twice. Ok hands them to the
 * listeners; an empty or unrepeated new password or a failed change vetoes.
 */
public class JChangePasswordControl extends JControl {
	private static final long serialVersionUID = 1L;

	private final JPasswordField oldPassword = new JPasswordField(20);
	private final JPasswordField newPassword = new JPasswordField(20);
	private final JPasswordField repeated = new JPasswordField(20);
	private final JWindowButtonComponent buttons = new JWindowButtonComponent(
			JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
	/**
	 * Listeners receive the ChangePasswordEvent in the order they were added.
	 */
	private final List<ChangePasswordListener> listeners = new ArrayList<ChangePasswordListener>();

	public JChangePasswordControl() {
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		Layouter l = new Layouter(p);
		l.add(new TLabel("oldPassword"));
		l.setWeight(1.0, 0.0);
		l.add(oldPassword);
		l.newLine();
		l.add(new TLabel("newPassword"));
		l.add(newPassword);
		l.newLine();
		l.add(new TLabel("repeatPassword"));
		l.add(repeated);
		add(p, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setWindowResizable(false);
		try {
			installVetoableControlListener("okAction", new VetoableControlListener() {
				@Override
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					change();
					return null;
				}
			});
			// Clearing on show keeps passwords from an earlier opening from reappearing.
			installVetoableControlListener("showingAction", new VetoableControlListener() {
				@Override
				public Object commandRequest(ControlEvent evt) {
					clear();
					return null;
				}
			});
		} catch (TooManyListenersException exc) {
			// The constructor declares no checked exceptions, so a failed install becomes
			// unchecked.
			throw new IllegalStateException(exc);
		}
	}

	public void addChangePasswordListener(ChangePasswordListener l) {
		listeners.add(l);
	}

	private void clear() {
		oldPassword.setText("");
		newPassword.setText("");
		repeated.setText("");
	}

	private void change() throws ControlVetoException {
		String pwd = new String(newPassword.getPassword());
		// An empty new password vetoes with a warning before any listener runs. The old password
		// is not checked here.
		if (pwd.length() == 0) {
			throw new ControlVetoException(Translator.get("passwordEmpty"), ControlVetoException.WARNING);
		}
		if (!pwd.equals(new String(repeated.getPassword()))) {
			// Only the repeat field is emptied on a mismatch, so the user retypes just that one.
			repeated.setText("");
			throw new ControlVetoException(Translator.get("passwordMismatch"), ControlVetoException.WARNING);
		}
		ChangePasswordEvent evt = new ChangePasswordEvent(this, new String(oldPassword.getPassword()), pwd);
		try {
			// Iterates over a copy, so a listener may add listeners during the loop without a
			// ConcurrentModificationException.
			for (ChangePasswordListener l : new ArrayList<ChangePasswordListener>(listeners)) {
				l.changePassword(evt);
			}
		} catch (CallException exc) {
			// The first CallException stops the remaining listeners and becomes the veto, leaving
			// the fields filled for another try.
			throw new ControlVetoException(exc);
		}
		// Runs only after every listener has succeeded.
		clear();
	}

	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
		buttons.connect(this);
	}

	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		buttons.deconnect(this);
	}
}

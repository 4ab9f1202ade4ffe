/*
 * Shows user, password and server address fields above ok and cancel buttons, and handles the
 * control's "okAction" and "showingAction" through vetoable listeners. On showing, it clears the
 * password, fills the address from the first login listener, and moves focus to the user field if
 * it is empty, otherwise to the password field. On ok, login passes the trimmed user name and the
 * password to each login listener in turn, first giving each one a changed address. A
 * CallException from a listener clears the password and turns into a veto.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.LoginEvent;
import com.zenriro.common.swingx.event.LoginListener;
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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The login dialog: user, password and server address. Ok hands them to the login listeners;
 * an empty user name or a failed login vetoes and keeps the dialog open.
 */
public class JLoginControl extends JControl {
	private static final long serialVersionUID = 1L;

	private final JTextField user = new JTextField(20);
	private final JPasswordField password = new JPasswordField(20);
	private final JTextField address = new JTextField(30);
	private final JWindowButtonComponent buttons = new JWindowButtonComponent(
			JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
	private final List<LoginListener> listeners = new ArrayList<LoginListener>();

	public JLoginControl() {
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		Layouter l = new Layouter(p);
		l.add(new TLabel("user"));
		l.setWeight(1.0, 0.0);
		l.add(user);
		l.newLine();
		l.add(new TLabel("password"));
		l.add(password);
		l.newLine();
		l.add(new TLabel("serverAddress"));
		l.add(address);
		add(p, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setWindowResizable(false);
		// installVetoableControlListener can throw the checked TooManyListenersException, which is
		// rethrown here as an unchecked IllegalStateException.
		try {
			installVetoableControlListener("okAction", new VetoableControlListener() {
				@Override
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					login();
					return null;
				}
			});
			installVetoableControlListener("showingAction", new VetoableControlListener() {
				@Override
				public Object commandRequest(ControlEvent evt) {
					showing();
					return null;
				}
			});
		} catch (TooManyListenersException exc) {
			throw new IllegalStateException(exc);
		}
		// enter in a field logs in
		password.addActionListener(getKeyBindingsListener());
		// With this command the key bindings listener treats enter the same way as the ok button's
		// "okAction".
		password.setActionCommand("okAction");
		user.addActionListener(getKeyBindingsListener());
		user.setActionCommand("okAction");
	}

	public void addLoginListener(LoginListener l) {
		listeners.add(l);
	}

	public void setUser(String name) {
		user.setText(name == null ? "" : name);
	}

	public String getUser() {
		return user.getText().trim();
	}

	private void showing() {
		password.setText("");
		if (!listeners.isEmpty()) {
			String a = listeners.get(0).getAddress();
			address.setText(a == null ? "" : a);
		}
		// The focus request is put off until the queued events have been handled, so it comes
		// after the window is shown.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				(getUser().length() == 0 ? user : password).requestFocusInWindow();
			}
		});
	}

	private void login() throws ControlVetoException {
		String name = getUser();
		if (name.length() == 0) {
			user.requestFocusInWindow();
			throw new ControlVetoException(Translator.get("loginUserEmpty"), ControlVetoException.WARNING);
		}
		String a = address.getText().trim();
		LoginEvent evt = new LoginEvent(this, name, new String(password.getPassword()));
		try {
			for (LoginListener l : new ArrayList<LoginListener>(listeners)) {
				// An empty address field leaves each listener's address as it is; the address is
				// set only when it is non-empty and differs from the listener's.
				if (a.length() > 0 && !a.equals(l.getAddress())) {
					l.setAddress(a);
				}
				l.login(evt);
			}
		} catch (CallException exc) {
			// The password field is cleared both after a failing listener and after all listeners
			// succeed.
			password.setText("");
			throw new ControlVetoException(exc);
		}
		password.setText("");
	}

	/**
	 * super.connect runs first, then the ok and cancel buttons are bound to this control's
	 * actions.
	 */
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

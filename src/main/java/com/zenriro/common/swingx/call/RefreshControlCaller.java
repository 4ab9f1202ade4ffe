/*
 * Wraps a delegate callable and, after it returns, has the attached control run its
 * "refreshAction" command.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.Caller;

public class RefreshControlCaller extends Caller {

	private static final long serialVersionUID = 1l;

	private JControl control;

/**
 * Creates new RefreshControlCaller...
 */
	public RefreshControlCaller() {
		this(null, null);
	}

	public RefreshControlCaller(Callable callable) {
		this(callable, null);
	}

	public RefreshControlCaller(JControl control) {
		this(null, control);
	}

	public RefreshControlCaller(Callable callable, JControl control) {
		super(callable);
		setControl(control);
	}

    @Override
	public Object call(Object parameter) throws CallException {
		Callable callable = getCallable();
		// Without a callable nothing runs and the control is not refreshed; if the delegate
		// throws, the refresh is skipped as well.
		if(callable == null)
			return null;
		Object result = callable.call(parameter);

		// The control is optional; with none, the delegate's result is simply returned.
		if (control != null) {
			control.doCommand("refreshAction");
		}
		return result;
	}

	public void setControl(JControl _control) {
		control = _control;
	}

	public JControl getControl() {
		return control;
	}

}

/*
 * Connects a control command to a delegate callable. On each request the parameter is taken from
 * the event source if it is Parametrizable, otherwise from the stored one. It is unwrapped through
 * nested Parametrizable values and passed to the callable, whose result becomes the return value,
 * and failures surface as ControlVetoException.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.Parametrizable;

public class VCLCaller implements VetoableControlListener, Parametrizable {

	private Callable callable;
	private Object parameter;

/**
 * Creates new VCLCaller...
 */
	public VCLCaller() {
		this(null, null);
	}

	public VCLCaller(Callable callable) {
		this(callable, null);
	}

	public VCLCaller(Callable callable, Object parameter) {
		setCallable(callable);
		setParameter(parameter);
	}

	@Override
	public Object commandRequest(ControlEvent evt) throws ControlVetoException {
		return doCall(readParameterFromSource(evt.getSource()));
	}

	protected Object readParameterFromSource(Object source) {
		// A Parametrizable source is used even when its parameter is null, so the stored parameter
		// only applies to other sources.
		Object param = source instanceof Parametrizable ? ((Parametrizable) source).getParameter()
				: getParameter();
		while (param instanceof Parametrizable) {
			param = ((Parametrizable) param).getParameter();
		}
		return param;
	}

	protected Object doCall(Object p) throws ControlVetoException {
		if (callable == null) {
			// A missing callable vetoes the command instead of quietly doing nothing.
			throw new ControlVetoException("VCLCaller.doCall(): callable == null");
		}

		try {
			return callable.call(p);
		} catch (CallException exc) {
			throw new ControlVetoException(exc);
		}
	}

	public void setParameter(Object _parameter) {
		parameter = _parameter;
	}

	@Override
	public Object getParameter() {
		return parameter;
	}

	public void setCallable(Callable _callable) {
		callable = _callable;
	}

	public Callable getCallable() {
		return callable;
	}

}

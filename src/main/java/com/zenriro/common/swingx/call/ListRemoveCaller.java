/*
 * Runs a delegate callable and then removes from a shared list the parameter it was given, item by
 * item when that parameter is an array. The removal is driven by the parameter, not by the
 * delegate's result, which is returned unchanged. The parameter is the call argument or, when that
 * is null, the stored one, unwrapped through nested Parametrizable values.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Parametrizable;

import java.util.List;

public class ListRemoveCaller extends DefaultCallable implements Parametrizable {

	private static final long serialVersionUID = 1l;

	private Callable callable;
	private Object parameter;
	private List<Object> list;

/**
 * Creates new ListRemoveCaller...
 */
	public ListRemoveCaller() {
		this(null, null, null);
	}

	public ListRemoveCaller(Callable callable) {
		this(callable, null, null);
	}

	public ListRemoveCaller(Callable callable, Object parameter) {
		this(callable, parameter, null);
	}

	public ListRemoveCaller(Callable callable, List<Object> list) {
		this(callable, null, list);
	}

	public ListRemoveCaller(Callable callable, Object parameter, List<Object> list) {
		setCallable(callable);
		setParameter(parameter);
		setList(list);
	}

    @Override
	public Object call(Object _parameter) throws CallException {
		Object param = _parameter != null ? _parameter : getParameter();
		while (param instanceof Parametrizable) {
			param = ((Parametrizable) param).getParameter();
		}
		Object result = getCallable().call(param);
		// Removal happens only after the delegate returns normally, so a CallException leaves the
		// list untouched.
		if (param instanceof Object[]) {
			Object[] items = (Object[]) param;
			for (int i = items.length - 1; i >= 0; i--) {
				// The static type is Object, so remove(Object) is chosen: each item is removed by
				// equality, first occurrence only, even when it is an Integer.
				list.remove(items[i]);
			}
		} else {
			list.remove(param);
		}
		return result;
	}

    public void setList(List<Object> newList) {
    	list = newList;
    }

    public List<Object> getList() {
    	return list;
    }

    public void setCallable(Callable newCallable) {
		callable = newCallable;
	}

	public Callable getCallable() {
		return callable;
	}

	public void setParameter(Object _parameter) {
		parameter = _parameter;
	}

	@Override
	public Object getParameter() {
		return parameter;
	}

}

/*
 * Runs a delegate callable and writes its result back into a shared list, replacing the element
 * that equals the returned object, or, for an array result, the element that equals each item.
 * Returned items with no equal element are not added, and a null result leaves the list untouched.
 * The delegate gets the call argument or, when that is null, the stored parameter, unwrapped
 * through any chain of Parametrizable values.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Parametrizable;

import java.util.List;

public class ListChangeCaller extends DefaultCallable implements Parametrizable {

    private static final long serialVersionUID = 1l;

	private Callable callable;
	private Object parameter;
	private List<Object> list;

/**
 * Creates new ListChangeCaller...
 */
	public ListChangeCaller() {
		this(null, null, null);
	}

	public ListChangeCaller(Callable callable) {
		this(callable, null, null);
	}

	public ListChangeCaller(Callable callable, Object parameter) {
		this(callable, parameter, null);
	}

	public ListChangeCaller(Callable callable, List<Object> list) {
		this(callable, null, list);
	}

	public ListChangeCaller(Callable callable, Object parameter, List<Object> list) {
		setCallable(callable);
		setParameter(parameter);
		setList(list);
	}

	@Override
	public Object call(Object _parameter) throws CallException {
		Object param = _parameter != null ? _parameter : getParameter();
		// Unwrapping stops at the first value that is not Parametrizable, including null, so
		// nested holders reduce to their innermost parameter.
		while (param instanceof Parametrizable) {
			param = ((Parametrizable) param).getParameter();
		}
		Object result = getCallable().call(param);
		if (result == null)
			return null;
		if (result instanceof Object[]) {
			Object[] items = (Object[]) result;
			for (int i = 0; i < items.length; i++) {
				// indexOf uses equals, so only the first equal element is replaced; the list must
				// be set before a non-null result arrives.
				int index = list.indexOf(items[i]);
				if (index != -1) {
					list.set(index, items[i]);
				}
			}
		} else {
			int index = list.indexOf(result);
			if (index != -1) {
				list.set(index, result);
			}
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

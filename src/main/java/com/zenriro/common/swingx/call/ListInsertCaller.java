/*
 * Runs a delegate callable and merges its single result into a shared list. An element equal to
 * the result is replaced in place; otherwise the result is inserted at the front. The delegate
 * gets the call argument or, when that is null, the stored parameter, unwrapped through nested
 * Parametrizable values.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Parametrizable;

import java.util.List;

public class ListInsertCaller extends DefaultCallable implements Parametrizable {

	private static final long serialVersionUID = 1l;

	private Callable callable;
	private Object parameter;
	private List<Object> list;

/**
 * Creates new ListInsertCaller...
 */
	public ListInsertCaller() {
		this(null, null, null);
	}

	public ListInsertCaller(Callable callable) {
		this(callable, null, null);
	}

	public ListInsertCaller(Callable callable, Object parameter) {
		this(callable, parameter, null);
	}

	public ListInsertCaller(Callable callable, List<Object> list) {
		this(callable, null, list);
	}

	public ListInsertCaller(Callable callable, Object parameter, List<Object> list) {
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
		// A null result is not skipped: it replaces an existing null element or is inserted at
		// index 0. An array result is not split and is stored as one element.
		int index = list.indexOf(result);
		if (index != -1) {
			list.set(index, result);
		} else {
			list.add(0, result);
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

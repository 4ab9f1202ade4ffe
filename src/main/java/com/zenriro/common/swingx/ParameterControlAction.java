/*
 * Keeps one parameter on a control action and derives the enabled state from the number of items
 * it holds. Every public constructor delegates to the private one, which ends with setParameter,
 * so the state is right from construction on. Calling setParameter again recomputes it each time.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.util.Parametrizable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ResourceBundle;

/**
 * A control action carrying a parameter (mostly the selected items). It is enabled only while
 * it has a parameter; a single action only while the parameter holds exactly one item.
 */
public class ParameterControlAction extends ControlAction implements Parametrizable {
	private static final long serialVersionUID = 1L;

	private Object parameter;
	private final boolean single;

	public ParameterControlAction(String command, JControl control) {
		this(command, null, null, control, null, false);
	}

	public ParameterControlAction(String command, JControl control, boolean single) {
		this(command, null, null, control, null, single);
	}

	public ParameterControlAction(String command, JControl control, Object parameter, boolean single) {
		this(command, null, null, control, parameter, single);
	}

	public ParameterControlAction(String command, ResourceBundle resource, JControl control) {
		this(command, null, resource, control, null, false);
	}

	public ParameterControlAction(String command, ResourceBundle resource, JControl control, boolean single) {
		this(command, null, resource, control, null, single);
	}

	public ParameterControlAction(String command, String key, ResourceBundle resource, JControl control) {
		this(command, key, resource, control, null, false);
	}

	public ParameterControlAction(String command, String key, ResourceBundle resource, JControl control, boolean single) {
		this(command, key, resource, control, null, single);
	}

	/**
	 * The superclass constructor runs first; setParameter then overrides whatever enabled state it
	 * left.
	 */
	private ParameterControlAction(String command, String key, ResourceBundle resource, JControl control,
			Object parameter, boolean single) {
		super(command, key, resource, control);
		this.single = single;
		setParameter(parameter);
	}

	@Override
	public Object getParameter() {
		return parameter;
	}

	public void setParameter(Object _parameter) {
		parameter = _parameter;
		// Example: a single action with a two-element list is disabled and with one element
		// enabled; a non-single action is enabled for any count above zero. Null or an empty array
		// or collection disables both.
		setEnabled(count(_parameter) > 0 && (!single || count(_parameter) == 1));
	}

	public boolean isSingle() {
		return single;
	}

	/**
	 * Null counts as 0, an array or a Collection counts its elements, and any other object counts
	 * as one item. java.lang.reflect.Array also measures primitive arrays, so an int[] of three
	 * values counts 3.
	 */
	private static int count(Object p) {
		if (p == null) {
			return 0;
		}
		if (p.getClass().isArray()) {
			return Array.getLength(p);
		}
		if (p instanceof Collection) {
			return ((Collection<?>) p).size();
		}
		return 1;
	}
}

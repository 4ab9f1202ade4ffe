/*
 * Focus order comes only from the list given at construction, and every method here ignores the
 * root container argument.
 */
package com.caltelix.logiweb.common.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.List;

/**
 * Moves the focus through the given components in their list order, wrapping around at both ends.
 */
public class TrivialFocusTraversalPolicy extends FocusTraversalPolicy {
	private final List<? extends Component> order;

	public TrivialFocusTraversalPolicy(List<? extends Component> order) {
		this.order = order;
	}

	@Override
	public Component getComponentAfter(Container root, Component c) {
		// The modulo wraps the last entry to the first, so with three components index 2 gives
		// (2+1)%3 = 0. A component not in the list gives -1+1 = 0, the first.
		return order.get((order.indexOf(c) + 1) % order.size());
	}

	@Override
	public Component getComponentBefore(Container root, Component c) {
		int i = order.indexOf(c) - 1;
		// Index 0 steps to -1 and so to the last entry. A component not in the list gives -2,
		// which also maps to the last.
		return order.get(i < 0 ? order.size() - 1 : i);
	}

	@Override
	public Component getFirstComponent(Container root) {
		return order.get(0);
	}

	@Override
	public Component getLastComponent(Container root) {
		return order.get(order.size() - 1);
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}
}

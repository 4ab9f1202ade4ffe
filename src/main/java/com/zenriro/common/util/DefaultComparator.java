/*
 * Orders objects by the values getValue extracts; subclasses override getValue to compare by a
 * property instead of by the object itself. The direction is a mutable flag, so one instance can
 * sort up or down without being rebuilt.
 */
package com.zenriro.common.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares the values that {@link #getValue(Object)} takes from the objects: strings by the collator
 * of the default locale, other comparables naturally; null comes first.
 */
public class DefaultComparator implements Comparator<Object> {

	private final Class<?> type;
	private final Collator collator = Collator.getInstance();

	private boolean ascending = true;

	public DefaultComparator() {
		this(Object.class);
	}

	public DefaultComparator(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	protected Object getValue(Object o) {
		return o;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(Object o1, Object o2) {
		// Descending swaps the arguments instead of negating the result, so nulls move to the end
		// as well.
		return ascending ? compareAscending(o1, o2) : compareAscending(o2, o1);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int compareAscending(Object o1, Object o2) {
		Object v1 = getValue(o1);
		Object v2 = getValue(o2);
		// Two nulls are equal, and a single null sorts before any value.
		if (v1 == null || v2 == null)
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		if (v1 instanceof String && v2 instanceof String)
			return collator.compare(v1, v2);
		// Natural order is used only when v2 is an instance of v1's class. An Integer against a
		// Long, or two values of unrelated types, fall through to comparing their toString texts
		// with the collator.
		if (v1 instanceof Comparable && v1.getClass().isInstance(v2))
			return ((Comparable) v1).compareTo(v2);
		return collator.compare(v1.toString(), v2.toString());
	}
}

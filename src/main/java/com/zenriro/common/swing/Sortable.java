package com.zenriro.common.swing;

import java.util.Comparator;

/**
 * The wildcard lets any comparator through, so implementations must match it to their element
 * type.
 */
public interface Sortable
{
	/**
	 * Sorts the objects with a given comparator.
	 * @param comparator
	 */ 
	public void sort(Comparator<?> comparator);
}

package com.zenriro.common.swingx;

/**
 * A read parameter that takes the filter of a filter component.
 */
public interface Filterable {
	public void setFilter(Object filter);

	public Object getFilter();
}

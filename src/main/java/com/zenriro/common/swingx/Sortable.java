package com.zenriro.common.swingx;

/**
 * A read parameter that takes the sort of a sort component.
 */
public interface Sortable {
	public void setSort(Object sort);

	public Object getSort();
}

package com.zenriro.common.swingx;

/**
 * Paging state of a list read page by page from the server.
 */
public interface Pageable {
	public void reset();

	public void incPage();

	public void decPage();

	public boolean isFirstPage();

	public boolean isLastPage();

	/** Tells how many items the page just read holds. */
	public void setCurrentPageSize(int size);

	/** Sets the size of the pages read from now on. */
	public void setPageSize(int size);
}

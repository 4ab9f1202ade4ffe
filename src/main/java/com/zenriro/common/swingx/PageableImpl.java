package com.zenriro.common.swingx;

import com.zenriro.logiweb.api.common.Page;

/**
 * Pages over a server list: keeps the Page (start, size) sent with each read in step with the
 * current page. A page read with fewer items than the page size is the last one.
 */
public class PageableImpl implements Pageable, Filterable, Sortable {
	private final Page page;
	private int pageSize;
	private int currentPage;
	private int currentPageSize;
	private Object filter;
	private Object sort;

	public PageableImpl(Page page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
		setCurrentPage(0);
	}

	public Page getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(int size) {
		pageSize = size;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int _currentPage) {
		currentPage = Math.max(0, _currentPage);
		page.setStart(currentPage * pageSize);
		page.setSize(pageSize);
	}

	@Override
	public void reset() {
		setCurrentPage(0);
		currentPageSize = 0;
	}

	@Override
	public void incPage() {
		setCurrentPage(currentPage + 1);
	}

	@Override
	public void decPage() {
		setCurrentPage(currentPage - 1);
	}

	@Override
	public boolean isFirstPage() {
		return currentPage == 0;
	}

	@Override
	public boolean isLastPage() {
		return currentPageSize < pageSize;
	}

	@Override
	public void setCurrentPageSize(int size) {
		currentPageSize = size;
	}

	@Override
	public void setFilter(Object _filter) {
		filter = _filter;
	}

	@Override
	public Object getFilter() {
		return filter;
	}

	@Override
	public void setSort(Object _sort) {
		sort = _sort;
	}

	@Override
	public Object getSort() {
		return sort;
	}
}

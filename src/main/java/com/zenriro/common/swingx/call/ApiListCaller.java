/*
 * Fetches list data for a JListControl through a subclass's apiCall, passing the control's filter,
 * page and ordering. It remembers the last filter it sent, so a different filter resets paging
 * while a repeated one keeps the current page. ApiException from the subclass is rethrown as
 * CallException.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;

public abstract class ApiListCaller extends DefaultCallable {

	private static final long serialVersionUID = 1l;

	private JListControl listControl;
	private Object oldFilter = null;
	private boolean filterOnceApplied = false;

	public ApiListCaller(JListControl listControl) {
		setListControl(listControl);
	}

	@Override
	public Object call(Object parameter) throws CallException {
		Object newFilter = getFilter();
		// isFilterChanged is true when the filter equals the previous one, with two nulls counting
		// as equal, so the page is reset only for a different filter; e.g. after a call with F, a
		// call with G resets while another call with F does not.
		if (!isFilterChanged(newFilter)) {
			listControl.resetPage();
		}
		try {
			// Both are recorded before apiCall runs, so a failed call still counts the filter as
			// applied.
			filterOnceApplied = true;
			oldFilter = newFilter;
			return apiCall(newFilter, getPage(), getOrdering());
		} catch (ApiException e) {
			throw new CallException(e);
		}
	}

	private boolean isFilterChanged(Object newFilter) {
		return (newFilter == null && oldFilter == null) || newFilter != null
				&& newFilter.equals(oldFilter);
	}

	/**
	 * Invoke api call with filter, paging and ordering information.
	 *
	 * @throws ApiException
	 *             on any error
	 * @return collection of results
	 */
	protected abstract Object apiCall(Object filter, Page page, Ordering ordering)
			throws ApiException;

	protected Object getFilter() {
		return listControl.getFilter();
	}

	protected Page getPage() {
		Page page = listControl.getPage();
		// A null page or ordering from the control is replaced by a fresh default, so these
		// getters never return null.
		return page != null ? page : new Page();
	}

	protected Ordering getOrdering() {
		Ordering ordering = listControl.getOrdering();
		return ordering != null ? ordering : new Ordering();
	}

	public void setListControl(JListControl c) {
		listControl = c;
	}

	public JListControl getListControl() {
		return listControl;
	}

	public boolean isFilterApplied() {
		// Compares by reference, so an equal but distinct filter object gives false, as does any
		// state before the first call.
		return filterOnceApplied && getFilter() == oldFilter;
	}
}

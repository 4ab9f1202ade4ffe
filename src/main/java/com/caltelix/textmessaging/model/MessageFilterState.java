/*
 * Holds the list's state: vehicle ids (empty at first), the page, and a refresh flag that starts
 * true.
 */
package com.caltelix.textmessaging.model;

import com.zenriro.logiweb.api.common.Page;

/** What the message list shows: the chosen vehicles and the page to read. */
public class MessageFilterState {
	private int[] vehicleIds = new int[0];
	private Page page = new Page();
	private boolean refreshContent = true;

	public int[] getVehicleIds() {
		return vehicleIds;
	}

	public void setVehicleIds(int[] vehicleIds) {
		// Changing the vehicles marks the content for refresh.
		this.vehicleIds = vehicleIds;
		refreshContent = true;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		// A page change leaves the refresh flag as it is.
		this.page = page;
	}

	public boolean isRefreshContent() {
		return refreshContent;
	}

	public void setRefreshContent(boolean refreshContent) {
		this.refreshContent = refreshContent;
	}
}

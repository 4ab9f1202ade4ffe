/*
 * Read-only result view of an event category, giving its key, its denotation and its integer id.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface EventCategoryOut extends BaseInterface {
	public EventCategoryKey getKey();
	public String getDenotation();
	public int getId();

	public String toString();
}

/*
 * Read-only result view of an event, giving its key, denotation and id, plus the id and denotation
 * of its category.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface EventOut extends BaseInterface {
	public EventKey getKey();
	public String getDenotation();
	public int getCategoryId();
	public String getCategoryDenotation();
	public int getId();

	public String toString();
}

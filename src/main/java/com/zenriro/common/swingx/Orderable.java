package com.zenriro.common.swingx;

import com.zenriro.logiweb.api.common.Ordering;

/**
 * A list whose order the server applies unless the client may sort it.
 */
public interface Orderable {
	public Ordering getOrdering();

	public boolean doClientSort();

	public void applyOrdering(Ordering ordering);
}

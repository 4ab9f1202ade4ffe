/*
 * Result of placing entries on an optimal map: the entries, a zoom code, the centre coordinates
 * and a success flag.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface EntryForOptimalMapOut extends BaseInterface {
	public EntryOut[] getEntry();
	public double getZoomCode();
	public int getCentreX();
	public int getCentreY();
	public boolean isSuccessful();

	public String toString();
}

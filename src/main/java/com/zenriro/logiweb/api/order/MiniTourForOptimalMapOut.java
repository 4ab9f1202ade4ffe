/*
 * Read-only result that carries mini-tours together with a zoom code and centre coordinates for a
 * map view, plus a success flag.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MiniTourForOptimalMapOut extends BaseInterface {
	public MiniTourOut[] getMiniTour();
	public double getZoomCode();
	public int getCentreX();
	public int getCentreY();
	public boolean isSuccessful();

	public String toString();
}

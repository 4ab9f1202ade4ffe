/*
 * Field filter on mini-tour state: slot 0 holds the alias "MiniTourState" and slot 1 holds a
 * single boxed Integer, not an array, so only one state fits.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class MiniTourFilterByMiniTourState extends MiniTourFilter
	implements FieldFilter
{
	public MiniTourFilterByMiniTourState( int val)
	{
		super("MiniTourFilterByMiniTourState", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "MiniTourState");
	}

	public MiniTourFilterByMiniTourState()
	{
		super("MiniTourFilterByMiniTourState", 2);
		// The no-argument form leaves the value null but still fixes the alias.
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "MiniTourState");
	}
}

/*
 * Base class for one row of a mapping table, keeping a tri-state mapping state and the state it
 * started with; subclasses supply the id.
 */
package com.zenriro.logiweb.shareuser;

public abstract class MappingData
{
	/**
	 * States: FALSE = 0 (not mapped), TRUE = 1 (mapped), BOTH = 2 (mixed).
	 */
	public static final int FALSE = 0;
	public static final int TRUE = 1;
	public static final int BOTH = 2;

	private int initialState = FALSE;
	private int currentState = FALSE;

	public abstract int getId ();
	
	public void setState (final int state)
	{
		currentState = state;
	}

	public int getState ()
	{
		return currentState;
	}

	public boolean isStateChanged ()
	{
		return initialState != currentState;
	}

	protected void setInitialState (final int state)
	{
		initialState = state;
	}

	protected int getInitialState ()
	{
		return initialState;
	}

	/**
	 * Two rows are equal when o is an instance of this row's class and has the same id, matching
	 * hashCode, so rows work as Hashtable keys.
	 */
	public boolean equals (final Object o)
	{
		if (!getClass ().isInstance (o))
		{
			return false;
		}
		return getId () == ((MappingData)o).getId ();
	}
	
	public int hashCode ()
	{
		return getId ();
	}
}

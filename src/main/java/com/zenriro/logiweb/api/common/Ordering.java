/*
 * Sort order held as two parallel arrays, with aliases in slot 0 and directions in slot 1;
 * appending to both together keeps them the same length.
 */
package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * The sort order of a returned list: field aliases, each with 0 for ascending or 1 for descending,
 * the first one sorting first.
 */
public class Ordering extends GenericParameter {
	private static final long serialVersionUID = 1L;

	public static final int ASCENDING = 0;

	public static final int DESCENDING = 1;

	public Ordering() {
		super("Ordering", 2);
		// Seeds both slots with empty arrays, which addProperty needs because it reads their
		// lengths.
		clear();
	}

	/**
	 * Copies both arrays one element longer and appends. For example, adding name ASCENDING and
	 * then date DESCENDING gives aliases [name, date] and directions [0, 1].
	 */
	public void addProperty(String alias, int direction) {
		String[] aliases = (String[]) getPropertyValue(0);
		int[] directions = (int[]) getPropertyValue(1);
		String[] newAliases = new String[aliases.length + 1];
		int[] newDirections = new int[directions.length + 1];
		System.arraycopy(aliases, 0, newAliases, 0, aliases.length);
		System.arraycopy(directions, 0, newDirections, 0, directions.length);
		newAliases[aliases.length] = alias;
		newDirections[directions.length] = direction;
		setStringArrayProperty(0, "Alias", newAliases);
		setIntegerArrayProperty(1, "Direction", newDirections);
	}

	@Override
	public void clear() {
		setStringArrayProperty(0, "Alias", new String[0]);
		setIntegerArrayProperty(1, "Direction", new int[0]);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

package com.zenriro.common.swingx;

/**
 * Takes the item chosen in a chooser.
 */
public interface SelectionNotifyable {
	public void putSelected(Object o);
}

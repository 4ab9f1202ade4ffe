package com.zenriro.logiweb.analysis3.charts;

/**
 * deifinition of which direction on the horizontal axis is "better".
 */
public enum BetterValueDirection {
	/** left direction */
	ToLeft,
	/** right direction */
	ToRight,
	/** no direction */
	Unknown;
}

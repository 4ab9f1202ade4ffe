/*
 * Requested map width and height, kept as two Integer slots in that order and filled by the
 * constructors.
 */
package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Size in pixels of a requested map image.
 */
public class MapConfigIn extends GenericParameter {
	private static final long serialVersionUID = 1L;

	public MapConfigIn() {
		// The no-argument form gives a size of 0 by 0.
		this(0, 0);
	}

	public MapConfigIn(int width, int height) {
		super("MapConfigIn", 2);
		setIntegerProperty(0, "Width", new Integer(width));
		setIntegerProperty(1, "Height", new Integer(height));
	}

	public int getWidth() {
		// Reads back the boxed slot; both constructors fill both slots with non-null values.
		return ((Integer) getPropertyValue(0)).intValue();
	}

	public int getHeight() {
		return ((Integer) getPropertyValue(1)).intValue();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

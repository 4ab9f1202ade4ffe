package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.GenericParameter;
import com.zenriro.logiweb.api_internal.main.Property;

/**
 * This implementation of the <code>GenericParameter</code> can be used to
 * define page size of returned list.
 */
public class Page extends GenericParameter {
	/** The constant used to signal infinity size. */
	public static final int INFINITE = -1;

	/**
	 * Constructor of the class. It calls the <code>Page(int, int)</code>
	 * constructor with 0 start index and size of <code>INFINITE</code>.
	 * 
	 * @see Page#Page(int, int)
	 * @see Page#INFINITE
	 */
	public Page() {
		// Start 0 with an INFINITE size asks for the whole list as a single page.
		this(0, INFINITE);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param start
	 *            Start index.
	 * @param size
	 *            Size.
	 */
	public Page(int start, int size) {
		// Two property slots. Slot 0 holds Start and slot 1 holds Size, and the getters read these
		// same indexes.
		super("Page", 2);
		setStart(start);
		setSize(size);
	}

	/**
	 * Sets the start index.
	 * 
	 * @param start
	 *            Start index.
	 */
	public void setStart(int start) {
		setIntegerProperty(0, "Start", new Integer(start));
	}

	/**
	 * Sets the size of the page.
	 * 
	 * @param size
	 *            Size
	 */
	public void setSize(int size) {
		setIntegerProperty(1, "Size", new Integer(size));
	}

	/**
	 * Returns index of the page start.
	 * 
	 * @return Page start index, or <code>INFINITE</code> if no start
	 *         index defined.
	 * @see Page#INFINITE
	 */
	public int getStart() {
		Property p = getProperty(0);
		// When slot 0 holds no property this returns INFINITE, so -1 also stands for "not set"
		// here.
		return (p != null) ? ((Integer) p.get_Value()).intValue() : INFINITE;
	}

	/**
	 * Returns the page size.
	 * 
	 * @return Page size, or <code>INFINITE</code> if no size defined.
	 * @see Page#INFINITE
	 */
	public int getSize() {
		Property p = getProperty(1);
		// Same fallback as getStart: -1 means either no size limit or no Size property.
		return (p != null) ? ((Integer) p.get_Value()).intValue() : INFINITE;
	}

}

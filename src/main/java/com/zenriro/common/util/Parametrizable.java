package com.zenriro.common.util;

/**
 * Something carrying a parameter (e.g. an action handing its parameter to a listener).
 */
public interface Parametrizable {

	Object getParameter();

	void setParameter(Object parameter);
}

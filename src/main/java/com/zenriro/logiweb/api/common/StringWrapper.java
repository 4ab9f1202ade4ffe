package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/** A string as an element of a structure array. */
public interface StringWrapper extends BaseInterface {
	public String getValue();
}

package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/** An int as an element of a structure array. */
public interface IntegerWrapper extends BaseInterface {
	public int getValue();
}

package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/** Key of a company. */
public interface CompanyKey extends BaseInterface {
	public int getId();
}

package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/** A company as the server returns it. */
public interface CompanyOut extends BaseInterface {
	public CompanyKey getKey();

	/** The id of the key. */
	public int getId();

	public String getAbridgement();

	public String getDenotation();
}

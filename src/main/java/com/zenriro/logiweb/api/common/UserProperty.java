package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/** One named setting of the logged in user. */
public interface UserProperty extends BaseInterface {
	public String getKey();

	public String getValue();
}

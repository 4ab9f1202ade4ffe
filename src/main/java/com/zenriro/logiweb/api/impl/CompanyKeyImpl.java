/*
 * Company key with one integer slot "Id". getId unboxes it, so calling it before the slot is
 * filled throws NullPointerException.
 */
package com.zenriro.logiweb.api.impl;

import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class CompanyKeyImpl extends GenericParameter implements CompanyKey {

	public CompanyKeyImpl() {
		super("CompanyKey", 1);
		setIntegerProperty(0, "Id", null);
	}

	public int getId() {
		return ((Integer) getPropertyValue(0)).intValue();
	}

	public void setId(int id) {
		changeProperty(0, new Integer(id));
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

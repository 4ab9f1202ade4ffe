/*
 * Company record with a nested key, an abridgement and a denotation, kept in three indexed slots.
 * The string getters turn a null slot into an empty string.
 */
package com.zenriro.logiweb.api.impl;

import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class CompanyOutImpl extends GenericParameter implements CompanyOut {

	public CompanyOutImpl() {
		super("CompanyOut", 3);
		setGPProperty(0, "Key", null, CompanyKey.class);
		setStringProperty(1, "Abridgement", null);
		setStringProperty(2, "Denotation", null);
	}

	public CompanyKey getKey() {
		// The cast expects the key slot to hold a CompanyKey or null.
		return (CompanyKey) getPropertyValue(0);
	}

	public int getId() {
		// Delegates to the key, so a record whose key slot is null throws NullPointerException.
		return getKey().getId();
	}

	public String getAbridgement() {
		String val = (String) getPropertyValue(1);
		return (val == null) ? "" : val;
	}

	public String getDenotation() {
		String val = (String) getPropertyValue(2);
		return (val == null) ? "" : val;
	}

	public void setKey(CompanyKey key) {
		changeProperty(0, key);
	}

	public void setAbridgement(String abridgement) {
		changeProperty(1, abridgement);
	}

	public void setDenotation(String denotation) {
		changeProperty(2, denotation);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

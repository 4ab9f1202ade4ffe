/*
 * Holds a user profile in three indexed slots of the GenericParameter base: company at 0, module
 * names at 1 and a password-change flag at 2. Each getter and setter reaches its value only by
 * that index, so the constructor's numbering must match every accessor.
 */
package com.zenriro.logiweb.api.impl;

import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.UserProfile;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class UserProfileImpl extends GenericParameter implements UserProfile {

	public UserProfileImpl() {
		super("UserProfile", 3);
		setGPProperty(0, "Company", null, CompanyOut.class);
		setStringArrayProperty(1, "Module", null);
		setBooleanProperty(2, "PwdChangeReq", false);
	}
	
	public CompanyOut getCompany() {
		return (CompanyOut) getPropertyValue(0);
	}
	
	public String[] getModule() {
		return (String[]) getPropertyValue(1);
	}
	
	/**
	 * Slot 2 starts as false and setPwdChangeReq only stores a non-null Boolean, so this unboxing
	 * does not meet null through this class.
	 */
	public boolean isPwdChangeReq() {
		return ((Boolean) getPropertyValue(2)).booleanValue();
	}
	
	public void setCompany(CompanyOut company) {
		changeProperty(0, company);
	}
	
	public void setModule(String[] module) {
		changeProperty(1, module);
	}
	
	public void setPwdChangeReq(boolean cngReq) {
		changeProperty(2, Boolean.valueOf(cngReq));
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


}

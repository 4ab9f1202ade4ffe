/*
 * Pairs two parallel arrays, user keys and user update inputs, in which index i of each array
 * describes the same edited user; DOCustUser.getEditableUser builds them.
 */
package com.caltelix.customeradmin;

import com.zenriro.logiweb.api.customeradministration.CustomerUserIn;
import com.zenriro.logiweb.api.customeradministration.CustomerUserKey;

public class CustUserIn {
	
	private CustomerUserKey arCustUserKeys[] = null;
	private CustomerUserIn arCustUserIns[] = null;
	
	/**
	 * Stores both arrays as given, without copying them and without checking that their lengths
	 * match.
	 */
	public CustUserIn(CustomerUserKey _arCustUserKeys[], CustomerUserIn _arCustUserIns[]) {
		arCustUserKeys = _arCustUserKeys;
		arCustUserIns = _arCustUserIns;
	}
	public CustomerUserKey[] getArCustUserKeys() {
		return arCustUserKeys;
	}
	public void setArCustUserKeys(CustomerUserKey[] arCustUserKeys) {
		this.arCustUserKeys = arCustUserKeys;
	}
	public CustomerUserIn[] getArCustUserIns() {
		return arCustUserIns;
	}
	public void setArCustUserIns(CustomerUserIn[] arCustUserIns) {
		this.arCustUserIns = arCustUserIns;
	}
}

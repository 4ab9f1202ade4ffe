/*
 * Wraps server user records as editable rows whose user-admin and vehicle-admin flags can change
 * locally without touching the record. The constructor copies both flags from the record, and
 * isEdited compares the current flags with the record to detect a change. getEditableUser then
 * gathers only the changed rows into parallel key and input arrays for an update.
 */
package com.caltelix.customeradmin;

import com.zenriro.logiweb.api.customeradministration.CustomerUserIn;
import com.zenriro.logiweb.api.customeradministration.CustomerUserKey;
import com.zenriro.logiweb.api.customeradministration.CustomerUserOut;

import java.util.ArrayList;

public class DOCustUser {
	
	/**
	 * A null array yields null; otherwise one wrapper is made per record, in the same order, and
	 * each element must be non-null because the constructor reads its flags.
	 */
	public static DOCustUser[] getArrayDOCustAdmin(CustomerUserOut[] arDoCustAdmin) {
		
		if (arDoCustAdmin == null) return null;
		DOCustUser[] arReturn = new DOCustUser[arDoCustAdmin.length];
		for (int i=0; i<arDoCustAdmin.length; i++) {
			arReturn[i] = new DOCustUser(arDoCustAdmin[i]);
		}
		return arReturn;
	}
	
	public static CustUserIn getEditableUser(Object[] _doCustAdmin) {
		if (_doCustAdmin == null) return null;
		ArrayList<DOCustUser> arCustUser = new ArrayList<DOCustUser>();
		for (int i=0; i < _doCustAdmin.length; i++) {
			// Skips elements of other types and users without changes, so an input with no edits
			// gives a CustUserIn holding two empty arrays.
			if ((_doCustAdmin[i] instanceof DOCustUser) && ((DOCustUser)_doCustAdmin[i]).isEdited()) {
				arCustUser.add((DOCustUser)_doCustAdmin[i]);
			}
		}

		CustomerUserKey[] arKey = new CustomerUserKey[arCustUser.size()];
    	CustomerUserIn[] arIn = new CustomerUserIn[arCustUser.size()];
		
		CustomerUserKey custUserKey;
		CustomerUserIn custUserIn;
		// Keys and inputs share index i, so each key lines up with the input built for the same
		// user.
		for (int i=0; i<arIn.length; i++) {
			
			custUserIn = new CustomerUserIn();
			custUserIn.setLoginName(arCustUser.get(i).getUserObject().getLoginName());
			custUserIn.setUserAdmin(arCustUser.get(i).isUserAdmin());
			custUserIn.setVehicleAdmin(arCustUser.get(i).isVehicleAdmin());
			arIn[i] = custUserIn;
			
			custUserKey = arCustUser.get(i).getKey();
			arKey[i] = custUserKey;
		}
		return new CustUserIn(arKey, arIn);
	}
	
	private CustomerUserOut userObject = null;
	private Boolean userAdmin;
	private Boolean vehicleAdmin = false;
	
	public DOCustUser(CustomerUserOut _CustomerUserOut) {
		userObject = _CustomerUserOut;
		setUserAdmin(userObject.isUserAdmin());
		setVehicleAdmin (userObject.isVehicleAdmin());
		
	}
	
	public CustomerUserOut getUserObject() {
		return userObject;
	}
	public void setUserObject(CustomerUserOut userObject) {
		this.userObject = userObject;
	}
	public Boolean isUserAdmin() {
		return userAdmin;
	}
	public void setUserAdmin(boolean userAdmin) {
		this.userAdmin = userAdmin;
	}
	public Boolean isVehicleAdmin() {
		return vehicleAdmin;
	}
	public void setVehicleAdmin(boolean vehicleAdmin) {
		this.vehicleAdmin = vehicleAdmin;
	}
	/**
	 * Returns true when either local flag differs from the record; for example, a record with
	 * userAdmin false and a local value of true gives true even when vehicleAdmin is unchanged.
	 */
	public Boolean isEdited() {
		if (getUserObject() != null) {
			return ((isUserAdmin().booleanValue() != getUserObject().isUserAdmin()) ||
					(isVehicleAdmin().booleanValue() != getUserObject().isVehicleAdmin()));
		} 
		else {
			return false;
		}
	}
	public String getLoginName() {
		return (userObject != null) ? userObject.getLoginName() : "";
	}
	public CustomerUserKey getKey() {
		return (userObject != null) ? userObject.getKey() : null;
	}
	public Boolean isAdmin() {
		return (userObject != null) ? Boolean.valueOf(userObject.isAdmin()) : null;
	}

}

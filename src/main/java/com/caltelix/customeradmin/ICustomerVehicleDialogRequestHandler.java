/*
 * Contract for vehicle dialogs: an untyped request plus load and unload hooks.
 */
package com.caltelix.customeradmin;

public interface ICustomerVehicleDialogRequestHandler {
	void proceedCustVehicleDialogRequest(Object param);
    void doLoading();
    void doUnloading();
}

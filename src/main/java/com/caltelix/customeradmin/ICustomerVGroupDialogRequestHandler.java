/*
 * Contract for vehicle group dialogs: an untyped request plus load and unload hooks.
 */
package com.caltelix.customeradmin;

public interface ICustomerVGroupDialogRequestHandler {
	void proceedCustVGroupDialogRequest(Object param);
    void doLoading();
    void doUnloading();
}

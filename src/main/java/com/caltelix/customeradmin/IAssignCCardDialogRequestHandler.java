/*
 * Contract for the card-assignment dialog: accept a request, then load and unload.
 */
package com.caltelix.customeradmin;

public interface IAssignCCardDialogRequestHandler {
	void proceedAssignCCardDialogRequest(Object param);
    void doLoading();
    void doUnloading();
}

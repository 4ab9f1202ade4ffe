/*
 * Contract for new-user dialogs: an untyped request plus load and unload hooks.
 */
package com.caltelix.customeradmin;

public interface INewCustomerUserDialogRequestHandler {
	void proceedOrderDialogRequest(Object param);
    void doLoading();
    void doUnloading();
}

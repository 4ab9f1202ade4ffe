/*
 * Input record for an order in ten slots: five strings, four boolean flags and an array of
 * OrderAddressIn. The constructor registers every slot with its name, type and a null value, and
 * each setter overwrites its own slot by index through changeProperty.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class OrderIn extends GenericParameter {
    public OrderIn() {
        super("OrderIn", 10);
        setStringProperty(0, "ExternalNumber", null);
        setStringProperty(1, "Contractor", null);
        setStringProperty(2, "ContractorNumber", null);
        setStringProperty(3, "Details", null);
        setStringProperty(4, "OrderType", null);
        setBooleanProperty(5, "AutoNavigationEnabled", null);
        setBooleanProperty(6, "AcknowledgeRequired", null);
        setBooleanProperty(7, "RejectionAllowed", null);
        setBooleanProperty(8, "FixedProcedure", null);
        // Registered with the array class OrderAddressIn[], so one slot holds all the order's
        // addresses.
        setGPArrayProperty(9, "Address", null, OrderAddressIn[].class);
    }

    public void setExternalNumber(String externalNumber) {
        changeProperty(0, externalNumber);
    }

    public void setContractor(String contractor) {
        changeProperty(1, contractor);
    }

    public void setContractorNumber(String contractorNumber) {
        changeProperty(2, contractorNumber);
    }

    public void setDetails(String details) {
        changeProperty(3, details);
    }

    public void setOrderType(String orderType) {
        changeProperty(4, orderType);
    }

    public void setAutoNavigationEnabled(boolean autoNavigationEnabled) {
        // Boolean flags are boxed on write; their primitive setters cannot put a slot back to its
        // starting null.
        changeProperty(5, new Boolean(autoNavigationEnabled));
    }

    public void setAcknowledgeRequired(boolean acknowledgeRequired) {
        changeProperty(6, new Boolean(acknowledgeRequired));
    }

    public void setRejectionAllowed(boolean rejectionAllowed) {
        changeProperty(7, new Boolean(rejectionAllowed));
    }

    public void setFixedProcedure(boolean fixedProcedure) {
        changeProperty(8, new Boolean(fixedProcedure));
    }

    public void setAddress(OrderAddressIn[] address) {
        // Replaces the whole address list at once; there is no setter for a single address.
        changeProperty(9, address);
    }
}

/*
 * Share-user data sent on insert and update: name, password, validity period and history flag,
 * each null until its setter is called.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

public class ShareUserIn extends GenericParameter {
    public ShareUserIn() {
        super("ShareUserIn", 5);
        setStringProperty(0, "Name", null);
        setStringProperty(1, "Password", null);
        setDateProperty(2, "ValidFrom", null);
        setDateProperty(3, "ValidTo", null);
        setBooleanProperty(4, "HistoryEnabled", null);
    }

    public void setName(String name) {
        changeProperty(0, name);
    }

    public void setPassword(String password) {
        changeProperty(1, password);
    }

    public void setValidFrom(Date validFrom) {
        changeProperty(2, validFrom);
    }

    public void setValidTo(Date validTo) {
        changeProperty(3, validTo);
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        // Boxing means that once this is called, the flag is sent as an explicit true or false
        // instead of null.
        changeProperty(4, new Boolean(historyEnabled));
    }
}

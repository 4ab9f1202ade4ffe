package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class CustomerUserIn extends GenericParameter {
    public CustomerUserIn() {
        // Seven slots, from 0 LoginName to 6 VehicleAdmin. Every slot starts null until its setter
        // is called.
        super("CustomerUserIn", 7);
        setStringProperty(0, "LoginName", null);
        setStringProperty(1, "Password", null);
        setStringProperty(2, "FullName", null);
        setBooleanProperty(3, "LogonEnabled", null);
        setBooleanProperty(4, "PasswordChangeRequired", null);
        setBooleanProperty(5, "UserAdmin", null);
        setBooleanProperty(6, "VehicleAdmin", null);
    }

    protected CustomerUserIn(String className, int propertyCount) {
        // Subclasses append their own properties after index 6. For example, propertyCount 2 gives
        // 9 slots, and the extra ones are 7 and 8.
        super(className, (7 + propertyCount));
        setStringProperty(0, "LoginName", null);
        setStringProperty(1, "Password", null);
        setStringProperty(2, "FullName", null);
        setBooleanProperty(3, "LogonEnabled", null);
        setBooleanProperty(4, "PasswordChangeRequired", null);
        setBooleanProperty(5, "UserAdmin", null);
        setBooleanProperty(6, "VehicleAdmin", null);
    }

    /**
     * Set the value of the property 'LoginName'.
     *
     * @param loginName The value
     */
    public void setLoginName(String loginName) {
        // Setters change values by index only. The names are fixed in the constructors, so these
        // indexes must match them.
        changeProperty(0, loginName);
    }

    /**
     * Set the value of the property 'Password'.
     *
     * @param password The value
     */
    public void setPassword(String password) {
        changeProperty(1, password);
    }

    /**
     * Set the value of the property 'FullName'.
     *
     * @param fullName The value
     */
    public void setFullName(String fullName) {
        changeProperty(2, fullName);
    }

    /**
     * Set the value of the property 'LogonEnabled'.
     *
     * @param logonEnabled The value
     */
    public void setLogonEnabled(boolean logonEnabled) {
        // Boxed so the slot can hold either null (not set) or an explicit false.
        changeProperty(3, new Boolean(logonEnabled));
    }

    /**
     * Set the value of the property 'PasswordChangeRequired'.
     *
     * @param passwordChangeRequired The value
     */
    public void setPasswordChangeRequired(boolean passwordChangeRequired) {
        changeProperty(4, new Boolean(passwordChangeRequired));

    }

    /**
     * Set the value of the property 'UserAdmin'.
     *
     * @param userAdmin The value
     */
    public void setUserAdmin(boolean userAdmin) {
        changeProperty(5, new Boolean(userAdmin));
    }
    /**
     * Set the value of the property 'VehicleAdmin'.
     *
     * @param vehicleAdmin The value
     */
    public void setVehicleAdmin(boolean vehicleAdmin) {
        changeProperty(6, new Boolean(vehicleAdmin));
    }

}

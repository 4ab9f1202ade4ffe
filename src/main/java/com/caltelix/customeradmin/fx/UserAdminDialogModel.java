/*
 * Holds the state of a customer-user form as JavaFX properties that controls can bind to: the
 * login name and password, their error texts, a displayed user name and two admin flags. Each
 * string property starts as "" and each flag as false, and each is created with this object as its
 * bean and its field name as its property name. The CustomerUserKey is a plain field beside them,
 * so setting it fires no change events.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.logiweb.api.customeradministration.CustomerUserKey;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class UserAdminDialogModel
{
   private final StringProperty txtCustUserName = new SimpleStringProperty(this, "txtCustUserName", "");
   public StringProperty txtCustUserNameProperty() { return this.txtCustUserName; }
   public final String gettxtCustUserName() { return txtCustUserName.get(); }
   public final void settxtCustUserName(String value) { txtCustUserName.set(value); }

   private final StringProperty txtErrorCustUserPwd = new SimpleStringProperty(this, "txtErrorCustUserPwd", "");
   /**
    * Several property accessors, this one included, lack the Property suffix that
    * txtCustUserNameProperty has, so callers must use these exact names.
    */
   public StringProperty txtErrorCustUserPwd() { return this.txtErrorCustUserPwd; }
   public final String gettxtErrorCustUserPwd() { return txtErrorCustUserPwd.get(); }
   public final void settxtErrorCustUserPwd(String value) { txtErrorCustUserPwd.set(value); }
   
   private final StringProperty txtCustUserPwd = new SimpleStringProperty(this, "txtCustUserPwd", "");
   public StringProperty txtCustUserPwdProperty() { return this.txtCustUserPwd; }
   public final String gettxtCustUserPwd() { return txtCustUserPwd.get(); }
   public final void settxtCustUserPwd(String value) { txtCustUserPwd.set(value); }

   /**
    * Both flags default to false, so a fresh model grants neither admin right until a caller or a
    * bound control sets it.
    */
   private final BooleanProperty boolUserAdmin = new SimpleBooleanProperty(this, "boolUserAdmin", false);
   public BooleanProperty boolUserAdmin() { return this.boolUserAdmin; }
   public final boolean getboolUserAdmin() { return boolUserAdmin.get(); }
   public final void setboolUserAdmin(boolean value) { boolUserAdmin.set(value); }

   private final BooleanProperty boolVehicleAdmin = new SimpleBooleanProperty(this, "boolVehicleAdmin", false);
   public BooleanProperty boolVehicleAdmin() { return this.boolVehicleAdmin; }
   public final boolean getboolVehicleAdmin() { return boolVehicleAdmin.get(); }
   public final void setboolVehicleAdmin(boolean value) { boolVehicleAdmin.set(value); }

   private final StringProperty txtErrorCustUserName = new SimpleStringProperty(this, "txtErrorCustUserName", "");
   public StringProperty txtErrorCustUserName() { return this.txtErrorCustUserName; }
   public final String gettxtErrorCustUserName() { return txtErrorCustUserName.get(); }
   public final void settxtErrorCustUserName(String value) { txtErrorCustUserName.set(value); }

   private final StringProperty txtUserName = new SimpleStringProperty(this, "txtUserName", "");
   public StringProperty txtUserName() { return this.txtUserName; }
   public final String gettxtUserName() { return txtUserName.get(); }
   public final void settxtUserName(String value) { txtUserName.set(value); }
   
   /**
    * Starts null and is not observable; controls bound to this model are not told when it changes.
    */
   private CustomerUserKey custUserKey = null;
   public final CustomerUserKey getCustomerUserKey() { return custUserKey; }
   public final void setCustomerUserKey(CustomerUserKey value) { custUserKey = value; }
}

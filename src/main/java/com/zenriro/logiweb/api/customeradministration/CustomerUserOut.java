package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/**
 * Read-only view of one user as returned by getUser, insertUser and updateUser. It has no password
 * getter. It adds isAdmin, which has no setter in CustomerUserIn.
 */
public interface CustomerUserOut extends BaseInterface{
  /**
   * Get the user key
   * @return value of feature 'Key'
   */
  public CustomerUserKey getKey();
  /**
   * Get the login name
   * @return value of feature 'LoginName'
   */
  public String getLoginName();
  /**
   * Get the full name
   * @return value of feature 'FullName'
   */
  public String getFullName();
  /**
   * Is the logon enabled for this user?
   * @return value of feature 'LogonEnabled'
   */
  public boolean isLogonEnabled();
  /**
   * Is a password change requested upon next logon?
   * @return value of feature 'PasswordChangeRequired'
   */
  public boolean isPasswordChangeRequired();
  /**
   * Is the administrator flag set for this user?
   * @return value of feature 'IsAdmin'
   */
  public boolean isAdmin();

  /**
   * Is the user administration flag set for this user?
   * @return value of feature 'IsUserAdmin'
   */
  public boolean isUserAdmin();

  /**
   * Is the vehicle administration flag set for this user?
   * @return value of feature 'IsVehicleAdmin'
   */
  public boolean isVehicleAdmin();

  /**
   * Redeclared so the output type states its own string form.
   */
  public String toString();

}

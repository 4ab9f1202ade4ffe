package com.zenriro.logiweb.api.common;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/**
 * Read-only view of a user's company, allowed modules and password-change flag.
 */
public interface UserProfile extends BaseInterface {

  /**
   * Returns the company information details for user's company.
   * 
   * @return Company details.
   */
  public CompanyOut getCompany();

  /**
   * Returns the list of modules that this user can use.
   * 
   * @return The list of allowed modules.
   */
  public String[] getModule();

  /**
   * Returns if the user's password needs to be changed or not.
   * 
   * @return <code>true</code> if change is required, <code>false</code>
   *         otherwise.
   */
  public boolean isPwdChangeReq();

}

/*
 * Negates one user filter, held as its only property "rhs".
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

public class CustomerUserFilterNOT extends CustomerUserFilter implements
  NOTFilter
{
  public CustomerUserFilterNOT(CustomerUserFilter filter) {
    super("CustomerUserFilterNOT", 1);
    setGPProperty(0, "rhs", filter, CustomerUserFilter.class);
  }

  /**
   * Keeps the single "rhs" slot, with its value left null.
   */
  public CustomerUserFilterNOT() {
    super("CustomerUserFilterNOT", 1);
    setGPProperty(0, "rhs", null, CustomerUserFilter.class);
  }
}

/*
 * Builds an OR node from two user filters, held as "lhs" and "rhs", with the same layout as the
 * AND filter.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class CustomerUserFilterOR extends CustomerUserFilter implements
  ORFilter
{
  public CustomerUserFilterOR(CustomerUserFilter filter1, CustomerUserFilter filter2) {
    super("CustomerUserFilterOR", 2);
    setGPProperty(0, "lhs", filter1, CustomerUserFilter.class);
    setGPProperty(1, "rhs", filter2, CustomerUserFilter.class);
  }

  /**
   * Both operands are null but keep the CustomerUserFilter type.
   */
  public CustomerUserFilterOR() {
    super("CustomerUserFilterOR", 2);
    setGPProperty(0, "lhs", null, CustomerUserFilter.class);
    setGPProperty(1, "rhs", null, CustomerUserFilter.class);
  }
}

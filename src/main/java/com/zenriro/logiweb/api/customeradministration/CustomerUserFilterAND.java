/*
 * Builds an AND node from two user filters, held as properties "lhs" and "rhs", so filters can
 * nest into trees.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

/**
 * AND filter to compose boolean statements of two filters.
 */
public class CustomerUserFilterAND extends CustomerUserFilter implements
  ANDFilter
{
  public CustomerUserFilterAND(CustomerUserFilter filter1, CustomerUserFilter filter2) {
    super("CustomerUserFilterAND", 2);
    setGPProperty(0, "lhs", filter1, CustomerUserFilter.class);
    setGPProperty(1, "rhs", filter2, CustomerUserFilter.class);
  }

  /**
   * Keeps both slots, typed as CustomerUserFilter, but leaves their values null.
   */
  public CustomerUserFilterAND() {
    super("CustomerUserFilterAND", 2);
    setGPProperty(0, "lhs", null, CustomerUserFilter.class);
    setGPProperty(1, "rhs", null, CustomerUserFilter.class);
  }
}

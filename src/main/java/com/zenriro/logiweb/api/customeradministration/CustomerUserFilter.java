/*
 * Base type for the user filters passed to getUser: a GenericParameter marked as a BaseFilter that
 * has no properties of its own.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class CustomerUserFilter extends GenericParameter implements
  BaseFilter
{
  public CustomerUserFilter() {
    super("CustomerUserFilter", 0);
  }
  
  /**
   * Lets subclasses supply their own class name and property count.
   */
  protected CustomerUserFilter(String className, int propertyCount) {
    super(className, propertyCount);
  }
}

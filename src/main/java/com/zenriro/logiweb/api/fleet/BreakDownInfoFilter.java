/*
 * Base type for break-down info filters, a GenericParameter with no fields of its own; subclasses
 * pass their class name and field count through the protected constructor.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

/** 
 * Needed rights: Mymanrole + CV.BreakDownInfo  
 */
public class BreakDownInfoFilter
        extends GenericParameter
        implements BaseFilter {
  public BreakDownInfoFilter() {
    super("BreakDownInfoFilter", 0);
  }

  protected BreakDownInfoFilter(String className, int numFields) {
    super(className, numFields);
  }
}

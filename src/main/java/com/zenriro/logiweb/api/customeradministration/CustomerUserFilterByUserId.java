/*
 * Matches users by id: property 0 holds the alias "UserId" and property 1 holds the ids as an int
 * array.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class CustomerUserFilterByUserId extends CustomerUserFilter
  implements FieldFilter
{
  /**
   * Creates a CustomerUserFilterByUserId filter matching input integers*/
  public CustomerUserFilterByUserId(int[] userIdFilter) {
    super("CustomerUserFilterByUserId", 2);
	// Copies the caller's array, so later edits to it do not change the filter; a null array
	// throws a NullPointerException at the length check.
	int[] values = new int[userIdFilter.length];
	 for (int i=0; i < userIdFilter.length; i++){
     	values[i] = userIdFilter[i];
	 }
    setIntegerArrayProperty(1, "Value", values);
    setStringProperty(0, "Alias", "UserId");
  }
  
  /**
   * Creates a CustomerUserFilterByUserId filter matching input integer*/
  public CustomerUserFilterByUserId(int userIdFilter) {
    super("CustomerUserFilterByUserId", 2);
	// A single id becomes a one-element array, so 42 gives {42} and both constructors store the
	// same shape.
	int[] values = new int[1];
	 values[0] = userIdFilter;
	setIntegerArrayProperty(1, "Value", values);
    setStringProperty(0, "Alias", "UserId");
  }
  
  public CustomerUserFilterByUserId() {
    super("CustomerUserFilterByUserId", 2);
    // Leaves the Value slot null but still sets the alias.
    setIntegerArrayProperty(1, "Value", null);
    setStringProperty(0, "Alias", "UserId");
  }
}

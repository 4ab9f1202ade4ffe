/*
 * Checked exception signalling a timeout, with an optional message or a wrapped cause.
 */
package com.zenriro.logiweb.scr;

public class Timeout extends Exception 
{
  private static final long serialVersionUID = 1L;
  
  public Timeout() 
  {
    super();
  }

  public Timeout(String s) 
  {
    super(s);
  }

  public Timeout(Exception e) 
  {
    super(e);
  }
}

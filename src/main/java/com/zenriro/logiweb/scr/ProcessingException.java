package com.zenriro.logiweb.scr;

/**
 * Checked exception for a failed card reader or card operation.
 */
public class ProcessingException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ProcessingException(String s)
  {
    super(s);
  }

  public ProcessingException(Exception e)
  {
    super(e);
  }
}

/*
 * Checked exception that carries one of three int severity levels and an optional key alongside
 * its message.
 */
package com.zenriro.logiweb.analysis;

public class DataException extends Exception {
    
    public final static int ERROR = 0;
    
    public final static int WARN = 1;
    
    public final static int INFO = 2;
    
    private int level;
    
    private String key;

    public DataException(String msg)
    {
        // Defaults to ERROR level with a null key.
        this(msg, ERROR, null);
    }
    
    public DataException (String msg, int level, String key)
    {
        super(msg);
        // The level is stored as given, with no check against the three constants.
        this.level = level;
        this.key = key;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public String getKey() {
        return this.key;
    }
    

}

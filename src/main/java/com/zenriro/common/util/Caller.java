package com.zenriro.common.util;

/**
 * Caller is wrapper for Callable. Usefull in public API, if access to Callable is needed outside.
 */
public abstract class Caller extends DefaultCallable {

    private static final long serialVersionUID = 1L;
    /**
     * May be null. Caller never calls it itself, so subclasses decide how call(Object) uses it.
     */
    private Callable callable;

    public Caller() {
        this(null);
    }

    public Caller(Callable _callable) {
        this.callable = _callable;
    }
    
    /**
     * Gets encapsulated callable. 
     * 
     * @return callable Callable
     */
    public Callable getCallable() {
        return callable;
    }

    /**
     * Sets encapsulated callable.
     * 
     * @param _callable encapsulated callable.
     */
    public void setCallable(Callable _callable) {
        callable = _callable;
    }

}

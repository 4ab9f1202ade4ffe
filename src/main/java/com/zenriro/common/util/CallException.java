package com.zenriro.common.util;

import com.zenriro.logiweb.api.common.ApiException;

/**
 * Checked calling exception. If base exception is {@link com.zenriro.logiweb.api.common.ApiException}, 
 * internal error flag is read and saved. 
 * 
 */
public class CallException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Exception error code, set to 0 if not set by constructor.  
     */
    private int code;

    /**
     * Exception base cause (why if not null {@link #initCause(Throwable)} is invalid).
     */
    private Object why;

    /**
     * If true: internal error.
     */
    private boolean internal;

    /**
     * Creates exception without message and base cause.
     */
    public CallException() {
        this(null, 0, null);
    }

    /**
     * Creates exception with message, without base cause.
     * @param message exception message
     */
    public CallException(String message) {
        // Without a cause the exception counts as internal.
        this(message, 0, null);
    }

    /**
     * Creates exception from base cause, without message. String representation is extracted from 
     * {@link com.zenriro.logiweb.api.common.ApiException#getErrorText()}, {@link java.lang.Throwable#getMessage()} or 
     * {@link Object#toString()} (in this order). If <code>ApiException</code> is used, internal error flag is set accordingly.
     * @param cause base exception
     */
    public CallException(Object cause) {
        // The message comes from the ApiException error text, then the Throwable message, then
        // toString. Code and internal flag come from the two-argument constructor.
        this(
            cause instanceof com.zenriro.logiweb.api.common.ApiException ? 
                        ((com.zenriro.logiweb.api.common.ApiException)cause).getErrorText() :
                                cause instanceof Throwable ? ((Throwable)cause).getMessage() : (cause != null ? cause.toString() : null),
            cause);
    }
    
    /**
     * Creates exception with message and code, without base exception.
     * @param message exception message
     * @param code exception identifier
     */
    public CallException(String message, int code) {
        this(message, code, null);
    }
    
    /**
     * Creates exception with message and base exception. The code is taken from the base exception if it is
     * {@link com.zenriro.logiweb.api.common.ApiException} or {@link CallException}, otherwise 0; the internal error flag is inherited likewise.
     * @param message exception message
     * @param cause base exception
     */
    public CallException(String message, Object cause) {
        // A nested CallException or ApiException passes its code on. Anything else, null included,
        // gives 0.
        this(message, cause instanceof CallException ? ((CallException)cause).getCode() : 
             cause instanceof com.zenriro.logiweb.api.common.ApiException ? ((com.zenriro.logiweb.api.common.ApiException)cause).getCode() : 0, cause);
    }
    
    /**
     * Creates exception with message, code and base cause.
     * 
     * @param message exception message
     * @param code error code
     * @param cause base cause
     */
    public CallException(String message, int code, Object cause) {
        super(message);
        setCode(code);
        setWhy(cause);
        // Any cause other than ApiException or CallException, null included, marks the exception
        // internal. Only those two can clear the flag.
        boolean internalError = true;
        if(cause instanceof com.zenriro.logiweb.api.common.ApiException)
            internalError = ((com.zenriro.logiweb.api.common.ApiException)cause).isInternalError();
        else if(cause instanceof CallException)
            internalError = ((CallException)cause).isInternalError(); 
        setInternalError(internalError);
    }
    
    
    /**
     * Sets cause exception.
     * @param cause the cause to set.
     */
    public void setWhy(Object cause) {
        // Throwable causes go to the standard cause chain and other objects go to why, so
        // getCause() and getWhy() are never both non-null. Every constructor already calls
        // initCause once, so a later setWhy call throws IllegalStateException.
        if(cause == null) {
            this.why = null;
            initCause(null);
        }
        else if(cause instanceof Throwable) {
            this.why = null;
            initCause((Throwable)cause);
        }
        else {
            this.why = cause;
            initCause(null);
        }
    }

    /**
     * Gets cause exception.
     * @return Returns the why.
     */
    public Object getWhy() {
        return why;
    }

    /**
     * Sets error code.
     * @param _code code to set.
     */
    public void setCode(int _code) {
        this.code = _code;
    }

    /**
     * Gets error code.
     * @return Returns the code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets internal flag.
     * @return Returns the internalError.
     */
    public boolean isInternalError() {
        return internal;
    }

    /**
     * Sets internal flag.
     * @param internalError The internalError to set.
     */
    public void setInternalError(boolean internalError) {
        this.internal = internalError;
    }

}

package com.zenriro.common.util;

/**
 * User exception is (wrapped) data exception, which needed for representation to user.  
 *
 */
public class UserException extends CallException {

    private static final long serialVersionUID = 1L;

    public UserException(String message) {
        this(message, null);
    }
    
    public UserException(String message, Object why) {
        super(message, why);
        // User exceptions start non-internal, whatever flag the cause carried.
        setInternalError(false);
    }
    
}

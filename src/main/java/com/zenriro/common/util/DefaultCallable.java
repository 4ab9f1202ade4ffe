package com.zenriro.common.util;

import java.io.Serializable;

/**
 * DefaultCallable is base implementation of callable.  
 *
 */
public abstract class DefaultCallable implements Callable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Calls callable without parameter. 
     * 
     * @return return value from call(null) 
     * @throws CallException throws CallException
     */
    @Override
    public final Object call() throws CallException {
        // Final, so subclasses implement only call(Object), and a no-argument call always passes
        // null.
        return call(null);
    }
}

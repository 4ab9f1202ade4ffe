package com.zenriro.common.swingx.call;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.PeriodicCaller;

import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Swing periodic caller. Uses {@link SwingUtilities#invokeAndWait(Runnable)} method to invoke on the Swing event thread
 * @see PeriodicCaller
 */
public class PeriodicSwingCaller extends PeriodicCaller {

    private static final long serialVersionUID = 1l;

    private static final Logger logger = Logger.getLogger(PeriodicSwingCaller.class);

    /**
     * Runs on the event dispatch thread. A failed call is only logged, so the periodic loop
     * continues. The stamp is updated even then.
     */
    private Runnable worker = new Runnable() {

        @Override
        public void run() {
            try {
                getCallable().call(getParameter());
            } catch (CallException exc) {
                if (logger.isEnabledFor(Level.WARN)) {
                    logger.warn("periodic call failed", exc);
                }
            }
            // update stamp after call
            stamp();
        }
    };

    /**
     * Creates new PeriodicSwingCaller with no callable and idle value 0
     */
    public PeriodicSwingCaller() {
        this(null, 0);
    }

    /**
     * Creates new PeriodicSwingCaller with idle value 0
     * @param theCallable delegate callable
     */
    public PeriodicSwingCaller(Callable theCallable) {
        this(theCallable, 0);
    }

    /**
     * Creates new PeriodicSwingCaller with no callable and idle
     * @param idle idle value
     */
    public PeriodicSwingCaller(int idle) {
        this(null, idle);
    }

    /**
     * Creates new PeriodicSwingCaller with callable and idle
     * @param theCallable delegate callable
     * @param idle idle value
     */
    public PeriodicSwingCaller(Callable theCallable, int idle) {
        super(theCallable, idle);
    }

    /**
     * Overridden
     * @see PeriodicCaller#_call()
     */
    @Override
    protected void _call() throws CallException {
        try {
            // Blocks the periodic thread until the worker has finished. Must not run on the event
            // dispatch thread, because invokeAndWait throws an Error there, and this catch does
            // not handle it.
            SwingUtilities.invokeAndWait(worker);
        } catch (Exception exc) {
            if (logger.isEnabledFor(Level.WARN)) {
                logger.warn("periodic invocation failed", exc);
            }
        }
    }

}

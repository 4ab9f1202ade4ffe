package com.zenriro.common.util;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Helping class, invoking callable every idle period (ms). Has one callable instance and one thread. 
 * Callable can call PeriodicCaller's stamp()-Method through {@link Callable} interface if necessary.
 */
public class PeriodicCaller extends Caller {
    
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(PeriodicCaller.class);

    /**
     * Call parameter.   
     */
    protected Object parameter;
    
    /**
     * Timestamp of last successful call.
     */
    private Date timeStamp; 
    
    /**
     * Thread for interval calling.
     */
    private transient PeriodicCallThread thread = null;
    
    /**
     * Idle period, in milliseconds.
     */
    private int idle = 0;
    
    /**
     * Thread priority.
     */
    private int priority;
    
    /**
     * Acknowledge stopping.  
     */
    private volatile boolean stopped;
    
    
    /**
     * Receiver of remaining idle time notifications.
     */
    private RemainCaller remainCaller;
    
    /**
     * Remaining interval, in milliseconds.
     */
    private int remainInterval;
    
    /**
     * Synchronization lock
     */
    private Object LOCK;
    
    private static int instanceCount = 0;
    
    private static synchronized int nextInstanceNumber() {
        return instanceCount++;
    }
    
    public PeriodicCaller() {
        this(null, 0);
    }

    public PeriodicCaller(Callable callable) {
        this(callable, 0); 
    }
    
    public PeriodicCaller(Callable callable, int idle) {
        super(callable);
        this.stopped = false;
        this.timeStamp = new Date();
        this.remainCaller = null;
        this.remainInterval = 0;
        // Guards callable, parameter, timestamp and thread creation. The worker waits on its own
        // T_LOCK instead, so setters never block during an idle wait.
        this.LOCK = new Object[0]; 
        setIdle(idle);
        // 4 is one below Thread.NORM_PRIORITY.
        setPriority(4);
    }

    /**
     * Stop processing thread, if active   
     */
    public void stopThread() {
        logger.debug("PeriodicCaller.stopThread()...");
        synchronized (LOCK) {
            // Set before the interrupt so the woken thread leaves its loop instead of calling
            // again.
            stopped = true;
            logger.debug("PeriodicCaller.interrupt()...");
            // interrupt thread to wake it up from waiting
            interrupt();
        }
    }

    /**
     * Query if thread is active
     */
    public boolean isActive() {
        return thread != null;
    }

    /**
     * Calls callable with parameter. If thread is not active create and start it.  
     */
    @Override
    public Object call(Object _parameter) throws CallException {
        logger.debug("PeriodicCaller.call()...");
        synchronized (LOCK) {
            // set parameter
            parameter = _parameter;
            logger.debug("PeriodicCaller: parameter set.");
            // Only the first call starts a thread; later calls just replace the parameter. The
            // thread waits one idle period before its first call, and with idle 0 it exits without
            // calling.
            if(thread == null) {
                stopped = false;
                // Names look like "PeriodicCaller:com.example.Foo-0".
                thread = new PeriodicCallThread("PeriodicCaller:" + getClass().getName()+"-"+nextInstanceNumber(), this);
                thread.setPriority(getPriority());
                thread.start();
                logger.debug("PeriodicCaller: thread started.");
            }
            else
                logger.debug("PeriodicCaller: thread already exists.");
        }
        
        return Boolean.TRUE;
    }
    
    
    /**
     * "Stamp" caller (timestamp will be set after successful callable invocation). 
     */
    public void stamp() {
        logger.debug("PeriodicCaller.stamp()...");
        synchronized (LOCK) {
            // The Date is updated in place, and getTimeStamp returns this same object.
            timeStamp.setTime(System.currentTimeMillis());
            if (logger.isDebugEnabled()) {
                logger.debug("PeriodicCaller: stamp "+timeStamp);
            }
        }
    }
    
    /**
     * Sets callable.
     */
    @Override
    public void setCallable(Callable _callable) {
        logger.debug("PeriodicCaller.setCallable()...");
        synchronized (LOCK) {
            super.setCallable(_callable);
            if (logger.isDebugEnabled()) {
                logger.debug("PeriodicCaller: callable "+_callable);
            }
        }
    }
    /**
     * Timestamp of last successful call.  
     *
     * @return last timestamp 
     */
    public Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * Interrupt idle waiting
     */
    public void interrupt() {
        interrupt(true);
    }
    
    /**
     * Interrupt idle waiting.
     * @param ignoreWait if true: start calling immediately
     */
    public void interrupt(boolean ignoreWait) {
        // Has no effect without a running thread. true skips the pending wait. false only cuts
        // short a wait in progress, after which a full idle period starts again.
        PeriodicCallThread t = thread;
        if(t != null) {
            t.setIgnoreWait(ignoreWait);
            t.interrupt();
        }
    }

    /**
     * Sets idle period between calls. 
     *
     * @param _idle new time value, in ms
     */
    public void setIdle(int _idle) {
        // Read at each pass. A value of 0 or less ends the thread after its current pass, without
        // another call.
        idle = _idle;
    }

    /**
     * Gets idle period between calls. 
     *
     * @return time value, in ms
     */
    public int getIdle() {
        return idle;
    }

    /**
     * Set thread priority.
     *
     */
    public void setPriority(int _priority) {
        priority = _priority;
        PeriodicCallThread t = thread;
        if(t != null)
            t.setPriority(priority);
    }

    /**
     * Get thread priority.
     *
     * @return priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Set callable and parameter. Both values are changed synchronically.
     *
     * @param callable new callable
     * @param parameter attached parameter    
     */
    public void setCallableAndParameter(Callable callable, Object parameter) {
        logger.debug("PeriodicCaller.setCallableAndParameter()...");
        // setCallable and setParameter re-enter this lock, so _call never sees the new callable
        // with the old parameter.
        synchronized (LOCK) {
            setCallable(callable);
            setParameter(parameter);
        }
    }
    
    
    /**
     * Gets call parameter.
     * @return Returns the parameter.
     */
    public Object getParameter() {
        return parameter;
    }

    /**
     * Sets call parameter.
     * @param _parameter The parameter to set.
     */
    public void setParameter(Object _parameter) {
        logger.debug("PeriodicCaller.setParameter()...");
        synchronized (LOCK) {
            parameter = _parameter;
            if (logger.isDebugEnabled()) {
                logger.debug("PeriodicCaller: parameter " + parameter);
            }
        }
    }
    
    /**
     * Sets remain calculator. 
     * @param _remainCaller
     * @param _remainInterval
     */
    public void setRemainCaller(RemainCaller _remainCaller, int _remainInterval) {
        if(remainCaller != null)
            remainCaller.reset();
        remainCaller = _remainCaller;
        remainInterval = _remainInterval;
        // Restart: idle 0 and stopped end the loop. Joining the old thread lets it leave run()
        // and clear thread, which call() needs before it starts a new one.
        PeriodicCallThread oldThread = thread;
        if(oldThread != null) {
            // restart the running thread so the new remain caller takes effect
            int oldIdle = getIdle();
            setIdle(0);
            stopThread();
            setIdle(oldIdle);
            try {
                try {
                    oldThread.join();
                }
                catch(InterruptedException x) {
                }
                // call(getParameter()) keeps the stored parameter.
                call(getParameter());
            }
            catch(CallException x2) {
                logger.error("Error while reinit PeriodicCaller", x2);
            }
        }
    }
    
    /**
     * Internal method for call synchronization. Mainly calling callable. 
     */
    protected void _call() throws CallException {
        logger.debug("PeriodicCaller._call()...");
        Callable _callable;
        Object _parameter;
            
        // Both values are copied under LOCK and the call runs outside it, so a slow callable does
        // not block the setters.
        synchronized (LOCK) {
            _callable = getCallable();
            _parameter = getParameter(); // post last parameter set!!!
            logger.debug("PeriodicCaller: call prepared.");
        }
        
        if (_callable != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("PeriodicCaller: calling callable: "+_callable);
            }
            _callable.call(_parameter);
            // Reached only when the call returns normally; a failed call keeps the previous
            // timestamp.
            stamp();
        }
        else {
            logger.debug("PeriodicCaller: no callable.");
        }
    }

    /**
     * Interval thread, calling callable while idle is greater than 0. 
     */
    class PeriodicCallThread extends Thread {
        
        private volatile boolean ignoreWait;
        private Object T_LOCK = new ThreadLock();
        
        public PeriodicCallThread(String name, PeriodicCaller caller) {
            super(name);
        }
        
        @Override
        public void run() {
            do {
                try {
                    synchronized (T_LOCK) {
                        if (!ignoreWait) {
                            int _idle = getIdle();
                            if (_idle > 0) {
                                // Notifies every remainInterval ms against a fixed deadline, so
                                // early wakeups do not stretch the total. Idle 10000 and interval
                                // 3000 notify at about 10000, 7000, 4000 and 1000 ms remaining.
                                if(remainCaller != null && remainInterval > 0) {
                                    long timeout = System.currentTimeMillis() + _idle;
                                    long remain = _idle;
                                    while(remain > 0) {
                                        remainCaller.notifyRemain(remain, _idle);
                                        T_LOCK.wait(Math.min(remainInterval, remain));
                                        remain = timeout-System.currentTimeMillis();
                                    }
                                }
                                else
                                    T_LOCK.wait(_idle);
                            }
                        }
                        setIgnoreWait(false);
                    }
                    // Checked again after the wait, so stopThread or setIdle(0) during the wait
                    // skips the call.
                    if (getIdle() > 0 && !stopped) {
                        if (logger.isDebugEnabled()) {
                            logger.debug(getName()+": invoke _call()...");
                        }
                        _call();
                    }
                }
                catch(InterruptedException exc) {
                    // early wakeup is ok
                }
                catch(Throwable exc) {
                    // Exceptions from the callable are only logged, and the loop keeps running.
                    logger.error(getName()+": "+exc);
                }
            } while (idle > 0 && !stopped);
            if(remainCaller != null)
                remainCaller.reset();
            // Cleared so the next call() can start a fresh thread.
            thread = null;
        }
        
        
        void setIgnoreWait(boolean _ignoreWait) {
            synchronized (T_LOCK) {
                this.ignoreWait = _ignoreWait;
            }
        }
    }
    
    private static class ThreadLock {}
}

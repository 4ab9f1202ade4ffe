package com.zenriro.common.util;

/**
 * Is told by a {@link PeriodicCaller} how long remains until its next call.
 */
public interface RemainCaller {

	void notifyRemain(long remain, long duration);

	void reset();
}

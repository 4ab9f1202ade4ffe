/*
 * Checks that a PeriodicCaller keeps calling its callable with the last parameter when
 * setRemainCaller restarts the countdown while a slow call is still running. The callable records
 * each parameter and releases a latch when it starts. It then waits out 400 ms, so the countdown
 * reset falls inside the call.
 */
package com.zenriro.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PeriodicCallerTest {

	@Test
	public void keepsCallingWhenTheCountdownIsRestartedDuringACall() throws Exception {
		final List<Object> parameters = Collections.synchronizedList(new ArrayList<Object>());
		final CountDownLatch inCall = new CountDownLatch(1);
		PeriodicCaller caller = new PeriodicCaller(new DefaultCallable() {
			private static final long serialVersionUID = 1L;

			public Object call(Object parameter) {
				parameters.add(parameter);
				inCall.countDown();
				// a refresh that takes a while
				long end = System.currentTimeMillis() + 400;
				// A single sleep would be cut short by an interrupt, so the loop sleeps again
				// until the full 400 ms have passed.
				while (System.currentTimeMillis() < end) {
					try {
						Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
					} catch (InterruptedException e) {
						// the refresh goes on
					}
				}
				return null;
			}
		}, 50);
		caller.call("vehicles");
		assertTrue(inCall.await(5, TimeUnit.SECONDS));
		caller.setRemainCaller(new RemainCaller() {
			public void notifyRemain(long remain, long duration) {
			}

			public void reset() {
			}
		}, 20);
		// The first call is already recorded at this point, so any growth over the next 1500 ms
		// must come from the periodic calls.
		int before = parameters.size();
		Thread.sleep(1500);
		caller.stopThread();
		assertTrue(parameters.size() > before);
		assertEquals("vehicles", parameters.get(parameters.size() - 1));
	}
}

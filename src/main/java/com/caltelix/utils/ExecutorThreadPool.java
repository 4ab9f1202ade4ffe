/*
 * Creates one cached thread pool on first use and returns that same instance on every later call.
 * Its threads are daemons named worker-1, worker-2 and so on, so they do not keep the JVM running.
 */
package com.caltelix.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The program's shared pool of daemon worker threads.
 */
public class ExecutorThreadPool {
	private static ExecutorService instance;

	/**
	 * Synchronized so that concurrent first calls cannot create two pools.
	 */
	public static synchronized ExecutorService getInstance() {
		if (instance == null) {
			// One counter serves every thread the factory makes, so the numbers in the thread
			// names are unique.
			final AtomicInteger count = new AtomicInteger();
			instance = Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "worker-" + count.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			});
		}
		return instance;
	}

	public static void execute(Runnable job) {
		getInstance().execute(job);
	}
}

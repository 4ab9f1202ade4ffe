package com.caltelix.logiweb.common.ui.fx;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.apache.log4j.Logger;

/**
 * Runs doRun in the JavaFX thread as soon as it is constructed: at once when already there, otherwise queued,
 * and with wait the constructor returns only after doRun has run (or the timeout has passed).
 */
public abstract class FXRunnable implements Runnable {
	private static final long DEFAULT_TIMEOUT_SECONDS = 30;
	private final Logger log;
	private final CountDownLatch done = new CountDownLatch(1);

	public FXRunnable(Class<?> caller) {
		this(caller, false);
	}

	public FXRunnable(Class<?> caller, boolean wait) {
		this(caller, wait, TimeUnit.SECONDS, DEFAULT_TIMEOUT_SECONDS);
	}

	public FXRunnable(Class<?> caller, boolean wait, TimeUnit unit, long timeout) {
		log = Logger.getLogger(caller);
		if (Platform.isFxApplicationThread()) {
			run();
			return;
		}
		startToolkit();
		Platform.runLater(this);
		if (wait) {
			try {
				if (!done.await(timeout, unit)) {
					log.warn("FX task did not end within " + timeout + " " + unit);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Starts the JavaFX toolkit once; it stays up when the last JavaFX window closes. */
	static void startToolkit() {
		try {
			Platform.startup(new Runnable() {
				public void run() {
				}
			});
		} catch (IllegalStateException alreadyStarted) {
			// started before
		}
		Platform.setImplicitExit(false);
	}

	public abstract void doRun();

	@Override
	public final void run() {
		try {
			doRun();
		} catch (RuntimeException e) {
			log.error("FX task failed", e);
		} finally {
			done.countDown();
		}
	}
}

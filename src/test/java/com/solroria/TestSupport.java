package com.solroria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in once per JVM on the port the app's configfile names, and waits on the main looper. */
public final class TestSupport {
	public static final int PORT = 18080;

	private TestSupport() {
	}

	public static void startBackend() {
		try {
			BackendServer.start(PORT);
		} catch (BindException e) {
			// already started by an earlier test class of this JVM
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until done is true, at most 20 seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}

package com.cyrivex.main.stocksale;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import java.util.concurrent.Callable;

/**
 * Requests run on their own threads and post their answers to the main looper: idles it until done
 * holds or the time is up, and says whether it held. done is asked once a round, so it may take
 * what it checks (a started intent, say).
 */
public final class LooperWait {
	public static boolean waitFor(Callable<Boolean> done) throws InterruptedException {
		return waitFor(done, 10000);
	}

	public static boolean waitFor(Callable<Boolean> done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		boolean held;
		while (!(held = holds(done)) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return held;
	}

	/**
	 * Before a test ends: runs what is due, then takes away every window the test opened, so that
	 * a late answer or countdown tick of the app's lays out no old window while the next test sets
	 * up (the views stay, detached).
	 */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames())
			windows.removeView(windows.getRootView(name), true);
	}

	private static boolean holds(Callable<Boolean> done) {
		try {
			return done.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

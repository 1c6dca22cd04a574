/*
 * Checks two jobs of the app object under Robolectric. The first is CrashHandler: on an uncaught
 * exception it writes the trace to error/acp_exp.log under the storage root, schedules an alarm to
 * start Loading, and passes the exception on to the handler that was the default before it. The
 * second is HomeKeyReceiver's BackgroundTimer, started by a home-key CLOSE_SYSTEM_DIALOGS
 * broadcast. It calls exitApp once five minutes are counted while the process is listed as cached,
 * and ends without an exit when the process list is left as Robolectric gives it. ExitCountingApp
 * takes the manifest application's place so that exitApp is only counted.
 */
package com.velteren.common.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velteren.common.config.ConfigDefaults;
import com.velteren.common.domain.CrashHandler;
import com.velteren.common.util.LogUtils;
import com.cyrivex.main.stocksale.Loading;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Crash restart and the exit after five minutes in the background. */
@RunWith(RobolectricTestRunner.class)
public class CrashExitJobTest {

	/** The manifest's application, but exitApp (its System.exit would end the test JVM) is only counted. */
	public static class ExitCountingApp extends AcpApplication {
		/**
		 * This is volatile because the timer thread writes it while the test thread polls it.
		 */
		volatile int exits;

		@Override
		public void exitApp() {
			exits++;
		}
	}

	@After
	public void tearDown() {
		// sdRootPath is static, so it is cleared to keep one test's storage path from carrying
		// into the next.
		ConfigDefaults.sdRootPath = null;
	}

	@Test
	public void crashIsLoggedAndLoadingScheduled() throws Exception {
		// The crash log is read back from the storage root, so external storage is reported
		// mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AcpApplication app = (AcpApplication) RuntimeEnvironment.getApplication();
		// The old default handler is kept, and a recorder is installed before init; finding the
		// exception in passedOn shows that CrashHandler handed it on.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		try {
			CrashHandler.getInstance().init(app);
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			// join waits up to ten seconds for the crashing thread's handling to finish.
			crashing.join(10000);
		} finally {
			// This is restored in finally so later tests see the JVM's handler again.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("boom", passedOn.get(0).getMessage());
		String log = new String(Files.readAllBytes(new File(LogUtils.getStorageRootPath(null) + "/error/acp_exp.log").toPath()), "UTF-8");
		assertTrue(log, log.contains("IllegalStateException: boom"));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The next alarm's PendingIntent holds the restart intent, which must target Loading.
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(Loading.class.getName(), restart.getComponent().getClassName());
	}

	private static HomeKeyReceiver.BackgroundTimer pressHome(ExitCountingApp app) {
		// Threads alive before the broadcast are noted, so the timer is found as a thread that is
		// new afterwards.
		List<Thread> running = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
		app.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
		// Idling the main looper delivers the broadcast to the receiver.
		ShadowLooper.idleMainLooper();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof HomeKeyReceiver.BackgroundTimer && !running.contains(t))
				return (HomeKeyReceiver.BackgroundTimer) t;
		throw new AssertionError("no background timer started");
	}

	@Test
	@Config(application = ExitCountingApp.class)
	public void fiveMinutesAwayAfterHomeExitsTheApp() throws Exception {
		ExitCountingApp app = (ExitCountingApp) RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		// The app's only listed process is cached, which the timer treats as being in the
		// background.
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
		HomeKeyReceiver.BackgroundTimer timer = pressHome(app);
		// The timer counts one-second sleeps; five minutes already counted stand for the wait.
		timer.i = 300 * 1000;
		// This polls up to five seconds for the exit, then stops the timer so it doesn't outlive
		// the test.
		for (long end = System.currentTimeMillis() + 5000; app.exits == 0 && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		timer.running = false;
		assertEquals(1, app.exits);
		// 300000 plus one more 1000 ms step shows the exit came on the first tick past five
		// minutes.
		assertEquals(301000, timer.i);
	}

	@Test
	@Config(application = ExitCountingApp.class)
	public void backInTheForegroundStopsTheTimer() throws Exception {
		ExitCountingApp app = (ExitCountingApp) RuntimeEnvironment.getApplication();
		HomeKeyReceiver.BackgroundTimer timer = pressHome(app);
		// Without the cached process, the timer ends by itself within the five-second join.
		timer.join(5000);
		assertFalse(timer.isAlive());
		assertEquals(0, app.exits);
		// A second home press must start a new timer (pressHome throws otherwise), and that timer
		// is stopped at once.
		pressHome(app).running = false;
	}
}

package com.cyrivex.main.stocksale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's host (README, "Run the app"): starts the MAIN/LAUNCHER activity, then each activity the
 * one before it starts, as the system would; on a first start it taps through the guide as a user
 * does. It prints the texts MainUI shows. The app finds its server through its setting server_url.
 * Not a test: run alone with -Dtest=RunApp while the stand-in server listens there.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		Activity activity = null;
		while (intent != null) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			activity = controller.get();
			if (!activity.isFinishing()) // one that finishes in onCreate is not started
				controller.start().postCreate(null).resume().visible();
			System.out.println("== " + activity.getClass().getSimpleName());
			for (int i = 0; i < 150; i++, Thread.sleep(20)) // 3 s, answers and timers
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (activity instanceof GuideUI)
				((GuideUI) activity).pages.get(3).findViewById(R.id.tvLjty).performClick();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}

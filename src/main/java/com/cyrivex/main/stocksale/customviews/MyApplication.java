/*
 * Keeps a static list of registered activities so that finishAll can finish each one and then
 * empty the list for later registrations.
 */
package com.cyrivex.main.stocksale.customviews;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class MyApplication extends Application {

	private static ArrayList<Activity> activityList;

	/**
	 * The list is created lazily on the first add; nothing stops the same activity being added
	 * twice.
	 */
	public static void addActivity(Activity ac) {
		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(ac);

	}

	public static void finishAll() {
		if (activityList != null) {
			for (Activity ac : activityList) {
				if (ac != null) {
					ac.finish();
				}
			}
		}
		// Clearing after finishing means a later finishAll does not reach activities already
		// finished.
		if (activityList != null) {
			activityList.clear();
		}
	}
}

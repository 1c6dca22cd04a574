package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Statistics' StatService (the SDK jar is not served): the calls the app
 * makes, each doing nothing.
 */
public class StatService {
	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(String channel) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

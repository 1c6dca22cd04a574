/*
 * Copies the activity's display density in dpi and its width in pixels into the shared AppConfig
 * fields.
 */
package com.cyrivex.main.stocksale.common;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.velteren.common.config.AppConfig;

/**
 * 读取屏幕参数到AppConfig
 */
public class ScreenMetricsInit {

	public static void initScreenMetrics(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		AppConfig.densityDpi = metrics.densityDpi;
		AppConfig.screenWidth = metrics.widthPixels;
	}
}

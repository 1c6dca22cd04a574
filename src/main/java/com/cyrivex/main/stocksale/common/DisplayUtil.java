/*
 * Adds float-dp conversion and raw screen size lookups, each read from the context's current
 * display metrics.
 */
package com.cyrivex.main.stocksale.common;

import android.content.Context;
import android.util.TypedValue;

import com.velteren.common.util.UiUtil;

/**
 * 屏幕尺寸与dp换算（UiUtil之外，按浮点dp换算）
 */
public class DisplayUtil extends UiUtil {

	/**
	 * The cast truncates: 3dp at density 1.5 gives 4.5, which returns 4.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

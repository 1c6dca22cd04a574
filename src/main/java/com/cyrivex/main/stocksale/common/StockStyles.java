/*
 * Maps a price change to a display color. A string is reduced to its sign, and the sign picks a
 * color resource. The drawable helpers paint that same color into a rounded tag background.
 */
package com.cyrivex.main.stocksale.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.velteren.common.util.StringUtil;
import com.cyrivex.main.stocksale.R;

/**
 * 行情颜色：涨红、跌绿、平（或无涨跌数据）为黑
 */
public class StockStyles {

	public static int getColorById(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

	/** style大于0为涨，小于0为跌，0为平 */
	public static int getColorByStyle(Context context, int style) {
		int colorId = style > 0 ? R.color.stock_red : (style < 0 ? R.color.stock_green : R.color.stock_black);
		return getColorById(context, colorId);
	}

	/** 按涨跌（幅）的正负取颜色，如"0.0123"红、"-0.5"绿、""或"--"黑 */
	public static int getColorByChange(Context context, String change) {
		return getColorByStyle(context, getStyle(change));
	}

	public static int getTextColorByChange(Context context, String change) {
		return getColorByChange(context, change);
	}

	/** 涨跌标签的圆角底色 */
	public static Drawable getShapeDrawableByChange(Context context, String change) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getColorByChange(context, change));
		// The 3dp radius is converted for the screen; the color follows the same sign rule as
		// text.
		drawable.setCornerRadius(DisplayUtil.dpToPx(context, 3.0f));
		return drawable;
	}

	public static Drawable getIncreaseDrawableByChange(Context context, String change) {
		return getShapeDrawableByChange(context, change);
	}

	/**
	 * Strips spaces and percent signs before parsing: "+1.5%" gives 1, "-0.5" gives -1, and "0.00"
	 * gives 0. "--" fails to parse and gives 0, just like empty input.
	 */
	private static int getStyle(String change) {
		if (StringUtil.isEmpty(change)) {
			return 0;
		}
		try {
			return (int) Math.signum(Float.parseFloat(change.trim().replace("%", "")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

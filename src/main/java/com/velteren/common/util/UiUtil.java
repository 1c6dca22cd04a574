package com.velteren.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.velteren.common.config.AppConfig;

import java.util.HashMap;

/**
 * @ClassName: UiUtil 
 */
public class UiUtil {
	
	/**
	 * 资源ID缓存
	 */
	public static HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();

	/**
	 * 显示toast提示
	 * @param: context 应用程序上下文
	 * @param: displayText 提示信息<br/>
	 */
	public static void showToast(Context context, String displayText) {
		if (context != null && displayText != null) {
			Toast.makeText(context, displayText, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 资源ID获取
	 * @param className 类 名
	 * @param resourceName 资源名称
	 * @return 与 类 名-资源名称 对应的资源ID
	 */
	public static int getResourceId(String className, String resourceName) {
		// Returns 0 when AppConfig has no context or package name, or when getIdentifier finds
		// nothing.
		int resourceId = 0;
		if (AppConfig.appContext != null && AppConfig.packageName != null) {
			try {
				// className is passed as the resource type, for example "drawable" or "layout".
				resourceId = AppConfig.appContext.getResources().getIdentifier(
						resourceName, className, AppConfig.packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resourceId;
	}

	/**
	 * 屏幕dp转换成像素
	 * 
	 * @param dpValue
	 *            dp值
	 * @return 像素（px）
	 */
	public static int dpToPx(int dpValue) {
		// Integer math truncates, so 10dp at 240 dpi gives 15px and 3dp gives 4px (4.5 truncated).
		int pxValue = dpValue * AppConfig.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
		return pxValue;
	}

	/**
	 * 屏幕dp转换成像素,返回浮点数
	 * 
	 * @param dpValue
	 *            dp值
	 */
	public static float dpToPx(float dpValue) {
		float pxValue = dpValue * AppConfig.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
		return pxValue;
	}

	/**
	 * 屏幕dp转换成像素2
	 * 
	 * @param context
	 * @param dp
	 *            dp值
	 * @return the value in pixels corresponding to the dp
	 */
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Uses the display's own density. The cast truncates the fraction.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
		return px;
	}
}

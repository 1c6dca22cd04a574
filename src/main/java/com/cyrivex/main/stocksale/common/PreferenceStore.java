/*
 * Wraps PrefsHelper so screens read and write local settings through fixed keys. The key fields
 * are public and mutable. Changing one makes later reads and writes use a different entry, and
 * data saved under the old key is no longer reached.
 */
package com.cyrivex.main.stocksale.common;

import android.content.Context;

import com.velteren.common.util.PrefsHelper;

/**
 * 本地保存的设置：自选股（"代码:名称,..."，新加的在最后）、搜索历史、股票代码表版本、刷新间隔、登录信息。
 * 自选股与搜索历史由PrefsHelper存取（文件"addstock"、"addsearchstock"），其余存于其用户跟踪信息。
 */
public class PreferenceStore {
	/** 自选股列表在"addstock"中的键 */
	public static String codeKey = "stockcode";
	/** 搜索历史在"addsearchstock"中的键 */
	public static String searchKey = "searchcode";
	/** 刷新间隔设置的文件名，其中"WIFI"、"流量"各存一个间隔序号（NetworkRefresh读同一文件） */
	public static String refreshKey = "REFRESH";

	/**
	 * The version of the stored stock code table, kept among the user tracking strings.
	 */
	public static String getStockCodeVersion(Context context) {
		return PrefsHelper.getTrackString(context, "stockCodeVersion");
	}

	public static void setStockCodeVersion(Context context, String version) {
		PrefsHelper.putTrackString(context, "stockCodeVersion", version);
	}

	/** 自选股列表 */
	public static String getCode(Context context) {
		return PrefsHelper.getStock(context, codeKey);
	}

	/** 保存整个自选股列表 */
	public static void putCode(Context context, String codes) {
		PrefsHelper.saveStock(context, codeKey, codes);
	}

	/** 从自选股中删除该代码 */
	public static void putCodeApply(Context context, String code) {
		PrefsHelper.removeStock(context, codeKey, code);
	}

	/** 是否已是自选股 */
	public static boolean isSameCode(Context context, String code) {
		return PrefsHelper.containsStock(context, codeKey, code);
	}

	public static String getSearchCode(Context context) {
		return PrefsHelper.getSearchStock(context, searchKey);
	}

	/**
	 * Replaces the whole history string; clearSearchCode removes it entirely.
	 */
	public static void setSearchCode(Context context, String history) {
		PrefsHelper.putSearchStock(context, searchKey, history);
	}

	public static void clearSearchCode(Context context) {
		PrefsHelper.removeSearchStock(context, searchKey);
	}

	/** 记录登录时间 */
	public static void saveLoginTime(Context context) {
		// Stores the current wall-clock time in milliseconds under loginTime.
		PrefsHelper.putTrackLong(context, "loginTime", System.currentTimeMillis());
	}

	/** 登录超时（退出登录）：登录时间清零 */
	public static void markTimeOut(Context context) {
		// Overwrites loginTime with 0 instead of removing the entry.
		PrefsHelper.putTrackLong(context, "loginTime", 0);
	}

	public static void setUserName(Context context, String userName) {
		PrefsHelper.putTrackString(context, "userName", userName);
	}

	public static void setSavedPwd(Context context, String pwd) {
		PrefsHelper.putTrackString(context, "savedPwd", pwd);
	}
}

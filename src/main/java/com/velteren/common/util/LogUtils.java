/*
 * Logging that runs only in debug builds, and resolution of the app's storage root.
 * getStorageRootPath works out the root once and stores it in ConfigDefaults.sdRootPath. It uses
 * the external storage directory when that is mounted, and otherwise the app cache directory, each
 * followed by "/" and the app code. logFormatted adds a separator line, the tag and a timestamp to
 * a formatted message.
 */
package com.velteren.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.velteren.common.config.AppConfig;
import com.velteren.common.config.ConfigDefaults;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印日志
 */
public class LogUtils {
    /**
     * 5 * 1024 * 1024 is 5,242,880 bytes.
     */
    public static int maxCacheSize = 5 * 1024 * 1024;
    /* Desc：打印日志 */
	public static void printLog(String msg) {
		if (AppConfig.debugEnabled)
			Log.i("System.out", msg);
	}

	/* Desc：获得文件根目录 */
	public static String getStorageRootPath(Context context) {
		// The first resolved root is cached in ConfigDefaults.sdRootPath and reused by every
		// later call.
		if (StringUtil.isNotEmpty(ConfigDefaults.sdRootPath)) {
			return ConfigDefaults.sdRootPath;
		} else {
			// Without mounted external storage and without a context, sdRootPath is not changed
			// and its current value is returned.
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				File sdDir = null;
				sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
				ConfigDefaults.sdRootPath = sdDir.toString() + "/" + ConfigDefaults.appCode;
			} else if (context != null) {
				ConfigDefaults.sdRootPath = context.getCacheDir().getPath() + "/" + ConfigDefaults.appCode;
			}
			printLog("S_mSdRootPath: " + ConfigDefaults.sdRootPath);
			return ConfigDefaults.sdRootPath;
		}
	}
	
	/** 打印日志与详情 */
	public static void logFormatted(String TAG, String format, Object... args){
        if(!AppConfig.debugEnabled) return ;
		// The message is formatted only after the debug check, so release builds never pay for
		// formatting.
		String logstr = String.format(format, args);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        String date = sDateFormat.format(new Date());
		// Example: tag "Net" gives a dashed separator line, then "Net:  2000-01-01   12:00:00",
		// then the message, each on its own line.
		logstr = "\r\n-------------------------\r\n" + TAG + ":  "+date+"\r\n" + logstr;
		Log.i(TAG, logstr);
	}
}

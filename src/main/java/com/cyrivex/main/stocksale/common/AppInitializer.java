/*
 * Fills the shared AppConfig and NetConfig statics once an Activity exists: the application
 * context, version code and name, a device id, the Wi-Fi MAC address and the API base addresses.
 * The steps are independent of each other. A failing package lookup only leaves the versions
 * unset, and each base address keeps any value set before this runs.
 */
package com.cyrivex.main.stocksale.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velteren.common.config.AppConfig;
import com.velteren.common.config.NetConfig;
import com.velteren.common.util.DeviceUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UuidHelper;
import com.cyrivex.main.stocksale.R;

/**
 * 应用启动时的配置：版本、设备信息与接口根地址
 */
public class AppInitializer {
	/** 版本号（versionCode） */
	public static String appVersion = "";
	/** 版本名称（versionName） */
	public static String appVersionName = "";

	public static void initConfig(Activity activity) {
		Context context = activity.getApplicationContext();
		AppConfig.appContext = context;
		try {
			// Flag 0 asks for no extra package data; on failure appVersion and appVersionName keep
			// their previous values, empty at start.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = String.valueOf(info.versionCode);
			appVersionName = info.versionName;
			AppConfig.version = info.versionName;
			AppConfig.VERSION = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 无权读取IMEI时用设备UUID
		try {
			AppConfig.imei = DeviceUtils.getDeviceId(context);
		} catch (SecurityException e) {
			// Only SecurityException falls back to the UUID; any other exception from getDeviceId
			// propagates out of initConfig.
			AppConfig.imei = UuidHelper.getDeviceUuid(context);
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi != null ? wifi.getConnectionInfo() : null;
		// With no Wi-Fi service, no connection info or a null address, macAddress keeps whatever
		// it held before.
		if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
			AppConfig.macAddress = wifiInfo.getMacAddress();
		}
		// 接口根地址取随应用发布的设置server_url；已指定的（如测试中）不覆盖
		String serverUrl = context.getString(R.string.server_url);
		if (StringUtil.isEmpty(AppConfig.baseUrl)) {
			AppConfig.baseUrl = serverUrl;
		}
		if (StringUtil.isEmpty(AppConfig.serverUrl)) {
			AppConfig.serverUrl = serverUrl;
		}
		if (StringUtil.isEmpty(AppConfig.URL_PRE_Buzz)) {
			AppConfig.URL_PRE_Buzz = serverUrl;
		}
		if (StringUtil.isEmpty(NetConfig.serverUrl)) {
			NetConfig.serverUrl = serverUrl;
		}
	}
}

/*
 * Builds a device identifier through a chain of fallbacks. It takes the telephony device ID; if
 * that is empty or contains nine zeros in a row, it uses the Wi-Fi MAC address without colons; if
 * that is still empty, it uses UuidHelper.getDeviceUuid.
 */
package com.velteren.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 设备相关操作类
 */
public class DeviceUtils {
	/**
	 * 获取imei
	 */
	public static String getDeviceId(Context context) {
		String imei = "";
		// 电话管理类
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() == null) {
			imei = "";
		} else {
			imei = tm.getDeviceId();
		}
		// IMEI，唯一的设备ID
		if (imei.length() == 0 || imei.contains("000000000")) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				String macStr = info.getMacAddress();
				if (macStr != null) {
					// The colons are dropped by splitting and joining again: "aa:bb:cc:dd:ee:ff"
					// becomes "aabbccddeeff".
					String[] macArray = macStr.split(":");
					StringBuffer macStrbuff = new StringBuffer();
					for (int i = 0; i < macArray.length; i++) {
						macStrbuff.append(macArray[i]);
					}
					imei = macStrbuff.toString();
				}
			}
		}
		// Reached when there is no MAC or no connection info, so the result is never left empty
		// here.
		if(!StringUtil.isNotEmpty(imei))
			imei = UuidHelper.getDeviceUuid(context);
		return imei;
	}
	
}

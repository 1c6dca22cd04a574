/*
 * Picks a refresh interval for the current connection type and publishes it in the static
 * refreshInterval. applyRefreshInterval reads the connection type, looks up a per-type index saved
 * in the REFRESH preferences and maps it to seconds through intervalsSeconds.
 */
package com.sydedor.chart.utils.netutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 根据当前的网络类型设置刷新间隔时间。
 * */
public class NetworkRefresh {
    //默认三秒间隔
	public static long refreshInterval = 3000;
	private static String prefsName = "REFRESH";
	/**
	 * Preferences store an index into this table, not seconds; index 0 gives 0 ms and index 1
	 * gives 3000 ms.
	 */
	private static int intervalsSeconds[] = {0,3,10,15,30,60};
	
	public static void applyRefreshInterval(Context act){
		refreshInterval = getIntervalMillis(act, getNetworkType(act));
	}
	
	/**
	 * 根据设置，获取特定网络类型的刷新间隔时间（毫秒）
	 * */
	public static long getIntervalMillis(Context act, String netType){
		if (act==null) return 0;
		SharedPreferences prefs = act.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		int position = prefs.getInt(netType, -1);
		if (position < 0){
			// With no stored index, "WIFI" falls back to index 1 (3000 ms), and any other type,
			// including "流量" and the "" returned when no network is available, falls back to index
			// 0 (0 ms).
			position = netType.equals("WIFI") ? 1 : 0;
		}

		return intervalsSeconds[position] * 1000;
	}
	
	public static String getNetworkType(Context act){
		ConnectivityManager mConnectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if(mNetworkInfo!=null && mNetworkInfo.isAvailable()){
			/**getTypeName() ： 当前有效的网络连接名称：WIFI或MOBILE*/
			String name = mNetworkInfo.getTypeName();
			Log.d("zx", "目前网络类型:" + name);
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)	
				return "流量";
			else return "WIFI";
		}
		else return "";
	}
	
}

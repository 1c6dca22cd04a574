/*
 * Reports whether the device has a usable network by asking the system connectivity service for
 * the active network and whether that network is available.
 */
package com.cyrivex.main.stocksale.ui.market.api;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 检测网络连接
 */
public class NetworkChecker {

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network.
		return connectivity.getActiveNetworkInfo() != null ? connectivity
				.getActiveNetworkInfo().isAvailable() : false;
	}

}

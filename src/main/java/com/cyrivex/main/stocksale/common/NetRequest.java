/*
 * Gives NetRequester's request two more names; execute and send pass every argument through
 * unchanged, so the dialog, URL, connection and callback behave exactly as with request.
 */
package com.cyrivex.main.stocksale.common;

import android.content.Context;

import com.velteren.common.util.net.NetManager;
import com.sydedor.chart.utils.netutils.NetRequester;

/**
 * 网络请求：即NetRequester，execute、send与request相同
 */
public class NetRequest extends NetRequester {

	public void execute(boolean isNeedDialog, Context context, String url, NetManager netConnect, NetCallback callback) {
		request(isNeedDialog, context, url, netConnect, callback);
	}

	public void send(boolean isNeedDialog, Context context, String url, NetManager netConnect, NetCallback callback) {
		request(isNeedDialog, context, url, netConnect, callback);
	}
}

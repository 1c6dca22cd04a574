/*
 * Responds to each broadcast it receives by having NetworkRefresh apply the refresh interval
 * again.
 */
package com.sydedor.chart.utils.netutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状况变化时按新的网络类型重新设置刷新间隔
 */
public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkRefresh.applyRefreshInterval(context);
	}
}

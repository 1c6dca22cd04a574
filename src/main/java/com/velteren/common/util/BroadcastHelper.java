/*
 * Wraps the support library's LocalBroadcastManager so broadcasts stay inside the app process. An
 * instance registers one receiver for a set of action strings and later unregisters it through the
 * same instance. The static methods send an Intent to every receiver registered for its action.
 */
package com.velteren.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastHelper {
	
	/**
	 * Only the latest receiver passed to register is kept, so after two register calls unregister
	 * removes only the second receiver.
	 */
	private BroadcastReceiver receiver;
	private LocalBroadcastManager localBroadcastManager;
	
	public void register(Context context, BroadcastReceiver mReceiver, String... intentString) {
		receiver = mReceiver;
		IntentFilter filter = new IntentFilter();
		for (String string : intentString) {
			filter.addAction(string);
		}
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		localBroadcastManager.registerReceiver(mReceiver, filter);
	}
	
	public void unregister() {
		// Calling this before register does nothing, because the manager is still null.
		if (localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 发送无结果的广播
	 * @param context
	 * @param intenFilter
	 */
	public static void sendBroadcast(Context context, String intenFilter) {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		mLocalBroadcastManager.sendBroadcast(new Intent(intenFilter));
	}
	
	/**
	 * 发送携带结果的广播
	 * @param context
	 * @param intent
	 */
	public static void sendBroadcast(Context context, Intent intent) {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

}

/*
 * Starts NetHttp threads and keeps each running one in a table keyed by its NetParam baseUrl, so
 * cancelAll can stop them. Each thread reports completion to the handler below, which removes its
 * entry.
 */
package com.velteren.common.util.net;

import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 网络管理器,一般在activity中作为成员变量，在不使用该管理器时调用cancelAll
 */
public class NetManager {
	/**
	 * Shared by all requests; NetHttp multiplies it by 1000 for both timeouts.
	 */
	public static int timeoutSeconds = 15;
	private Map<String, NetHttp> netHttpTasks = new Hashtable<String, NetHttp>();
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				NetParam param = (NetParam) msg.obj;
				switch (msg.what) {
				case 1:
					netHttpTasks.remove(param.baseUrl);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * 开启一个线程流程
	 */
	public boolean startRequest(NetParam netParam) {
		NetHttp netHttp = new NetHttp(netParam);
		netHttp.setParentHandler(handler);
		// A new request with the same baseUrl replaces the older entry.
		netHttpTasks.put(netParam.baseUrl, netHttp);
		netHttp.start();
		return true;
	}

	/**
	 * 取消所有请求
	 */
	public void cancelAll() {
		try {
			Set<String> keySet = netHttpTasks.keySet();
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				NetHttp netHttp = netHttpTasks.get(iterator.next());
				netHttp.cancel();
			}
			netHttpTasks.clear();
		} catch (Exception e) {
			netHttpTasks.clear();
		}
	}
}

package com.tencent.b.b.h;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's api factory (the SDK jar is not served): makes the api object.
 */
public class d {
	public static a a(Context context, String appId, boolean checkSignature) {
		return new a(context);
	}
}

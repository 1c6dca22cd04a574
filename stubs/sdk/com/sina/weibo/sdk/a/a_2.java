package com.sina.weibo.sdk.a;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's auth info (the SDK jar is not served): the app key, redirect address
 * and scope of a sign-in.
 */
public class a_2 {
	public a_2(Context context, String appKey, String redirectUrl, String scope) {
	}
}

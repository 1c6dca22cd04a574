package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;

/**
 * Stand-in for the Weibo SDK's SSO handler (the SDK jar is not served). No Weibo app is at hand, so
 * authorize completes at once with a Bundle: "uid" (the system property "stub.weibo.uid", default
 * "weibo-uid-1"), "access_token", "expires_in" and "userName" (the property "stub.weibo.name",
 * default "微博用户").
 */
public class a {
	public a(Activity activity, a_2 authInfo) {
	}

	public void a(c listener) {
		Bundle values = new Bundle();
		values.putString("uid", System.getProperty("stub.weibo.uid", "weibo-uid-1"));
		values.putString("access_token", "weibo-token-1");
		values.putString("expires_in", "7776000");
		values.putString("userName", System.getProperty("stub.weibo.name", "微博用户"));
		listener.a(values);
	}

	/** The stand-in's authorize never goes through an activity, so no result is its own. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}

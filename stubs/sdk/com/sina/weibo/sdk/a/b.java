package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's access token (the SDK jar is not served): read from an authorize
 * Bundle; {@link #b()} is the uid.
 */
public class b {
	private String uid;

	public static b a(Bundle values) {
		b token = new b();
		token.uid = values.getString("uid");
		return token;
	}

	public String b() {
		return uid;
	}
}

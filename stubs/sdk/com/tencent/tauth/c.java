package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's api (the SDK jar is not served). No QQ app is at hand, so a login
 * completes at once with a stand-in identity: the listener gets a JSONObject with "openid" (the
 * system property "stub.qq.openid", default "qq-openid-1"), "access_token" and "expires_in".
 */
public class c {
	private String token;
	private String openId;
	private long expiresAt;

	public static c a(String appId, Context context) {
		return new c();
	}

	public void a(Activity activity, String scope, b listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("openid", System.getProperty("stub.qq.openid", "qq-openid-1"));
			response.put("access_token", "qq-token-1");
			response.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.a(response);
	}

	/** Keeps the token, valid for expires seconds from now. */
	public void a(String token, String expires) {
		this.token = token;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expires) * 1000;
	}

	public void a(String openId) {
		this.openId = openId;
	}

	/** Whether a token and open id are kept and the token has not expired. */
	public boolean a() {
		return token != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	public String c() {
		return token;
	}

	/** The stand-in's login never goes through an activity, so no result is its own. */
	public static boolean a(int requestCode, int resultCode, Intent data, b listener) {
		return false;
	}
}

package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's user info (the SDK jar is not served): a fetch completes at once with a
 * JSONObject whose "nickname" is the system property "stub.qq.nickname" (default "QQ用户").
 */
public class a_2 {
	public a_2(Context context, String token) {
	}

	public void a(b listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("nickname", System.getProperty("stub.qq.nickname", "QQ用户"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.a(response);
	}
}

package com.tencent.b.b.h;

import android.content.Context;
import android.content.Intent;

import com.tencent.b.b.f.c;

/**
 * Stand-in for the WeChat SDK's api (the SDK jar is not served). No WeChat app is at hand, so sending
 * an auth request answers it at once the way WeChat would: it starts the app's .wxapi.WXEntryActivity
 * with an intent whose handling gives the handler an auth response (errCode 0) carrying a code. The
 * code is the system property "stub.wechat.code" (default "wx-code-1").
 */
public class a {
	private static final String EXTRA_CODE = "stub_wechat_code";
	private final Context context;

	a(Context context) {
		this.context = context;
	}

	/** Registers the app id; the stand-in has nothing to register with. */
	public boolean a(String appId) {
		return true;
	}

	/** Sends a request; an auth request is answered through WXEntryActivity. */
	public boolean a(com.tencent.b.b.d.a req) {
		if (!(req instanceof c.a)) {
			return false;
		}
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.putExtra(EXTRA_CODE, System.getProperty("stub.wechat.code", "wx-code-1"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/** Hands the response an intent from {@link #a(com.tencent.b.b.d.a)} carries to the handler. */
	public boolean a(Intent intent, b handler) {
		if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
			return false;
		}
		c.b resp = new c.b();
		resp.a = 0;
		resp.e = intent.getStringExtra(EXTRA_CODE);
		handler.a(resp);
		return true;
	}
}

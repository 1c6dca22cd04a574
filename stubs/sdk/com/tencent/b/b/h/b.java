package com.tencent.b.b.h;

/**
 * Stand-in for the WeChat SDK's event handler (the SDK jar is not served): told of requests and
 * responses that reach the app.
 */
public interface b {
	void a(com.tencent.b.b.d.a req);

	void a(com.tencent.b.b.d.b resp);
}

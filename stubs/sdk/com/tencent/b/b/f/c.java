package com.tencent.b.b.f;

/**
 * Stand-in for the WeChat SDK's auth messages (the SDK jar is not served): {@link a} the request
 * (scope, state), {@link b} the response (the code).
 */
public class c {
	public static class a extends com.tencent.b.b.d.a {
		public String c;
		public String d;
	}

	public static class b extends com.tencent.b.b.d.b {
		public String e;
	}
}

package com.tencent.b.b.d;

/**
 * Stand-in for the WeChat SDK's base response (the SDK jar is not served): {@code a} is the error
 * code, 0 for success and -2 for a cancel.
 */
public abstract class b {
	public int a;
}

package com.sina.weibo.sdk.c;

/**
 * Stand-in for the Weibo SDK's exception (the SDK jar is not served).
 */
public class c extends RuntimeException {
	public c(String message) {
		super(message);
	}
}

package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error (the SDK jar is not served): {@code c} is the message.
 */
public class d {
	public String c;
}

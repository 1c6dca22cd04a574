package com.tencent.b.b.d;

/**
 * Stand-in for the WeChat SDK's base request (the SDK jar is not served).
 */
public abstract class a {
}

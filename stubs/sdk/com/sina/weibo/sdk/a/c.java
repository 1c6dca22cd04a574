package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's auth listener (the SDK jar is not served): complete, cancel, error.
 */
public interface c {
	void a(Bundle values);

	void a();

	void a(com.sina.weibo.sdk.c.c e);
}

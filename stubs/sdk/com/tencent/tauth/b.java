package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's listener (the SDK jar is not served): complete, error, cancel.
 */
public interface b {
	void a(Object response);

	void a(d error);

	void b();
}

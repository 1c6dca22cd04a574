/*
 * Signs text with HmacSHA256, using UTF-8 bytes of both key and text, and encodes the 32-byte
 * digest as URL-safe Base64 without padding, which gives 43 characters.
 */
package com.velteren.common.util.sign;

import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：以密钥对文本做HmacSHA256摘要，结果为URL安全的Base64（无填充）
 */
public class Signer {
	public static String sign(String text, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
			byte[] digest = mac.doFinal(text.getBytes("UTF-8"));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Encrypts short strings with a built-in RSA public key. The UTF-8 bytes are padded with PKCS#1
 * v1.5, and the ciphertext is returned as one-line Base64.
 */
package com.cyrivex.main.stocksale.common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（RSA/ECB/PKCS1Padding），结果为Base64
 */
public class RsaEncryptor {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgFia/X6N4U4QMJKADsbUwD4Zn6uS8DOYKJbRl+acJmDTJkiinpVKMh0IiL2LyoglMOZAfuJ8ZWCL+hxRU3QzzUkWswYyfxvqXduwAYBsyuUM437fcliuhv8WKm8GEEDD36HBuyHVOJm9fY/0TqEMRnEXn/Ya6S00dNkbB3PzLSQIDAQAB";

	public static String encryptRsa(String text) {
		try {
			// The key is decoded and rebuilt on every call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure is rethrown unchecked, including null text or input longer than one RSA
			// block allows.
			throw new IllegalStateException("RSA加密失败", e);
		}
	}
}

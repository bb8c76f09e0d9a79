package com.zalnenix.keyboard.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB without padding, keyed by the 16 bytes of the key string; the cipher text travels as
 * Base64 text without line breaks. Data lengths must be multiples of 16 bytes.
 */
public class AESUtil {

	public static String encrypt(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
		return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
	}

	/**
	 * Returns the decrypted bytes, or null when the text or key cannot be used.
	 */
	public static byte[] decrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
			return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

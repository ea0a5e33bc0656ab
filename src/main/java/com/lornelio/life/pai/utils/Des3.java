/*
 * Encrypts a string with Triple DES in CBC mode, using the fixed key and IV held in this class,
 * and returns single-line Base64 text. NetUtil uses it to build the access token.
 */
package com.lornelio.life.pai.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding，Base64 输出），用于生成访问令牌
 */
public class Des3 {

	private static final String SECRET_KEY = "lornelio.life.pai.enjoy!";
	private static final String IV = "01234567";

	public static String encode(String plainText) {
		try {
			DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
					new IvParameterSpec(IV.getBytes("UTF-8")));
			byte[] data = cipher.doFinal(plainText.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a missing algorithm or a rejected key, is rethrown unchecked,
			// so callers get an exception rather than a null token.
			throw new IllegalStateException(e);
		}
	}
}

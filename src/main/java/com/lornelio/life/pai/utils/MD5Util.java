/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, two per byte; any
 * failure is rethrown as IllegalStateException.
 */
package com.lornelio.life.pai.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5Util {

	public static String parseToMd5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Null-safe helper: getString turns null into "" and returns any other string unchanged.
 */
package com.lornelio.life.pai.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 转为空串 */
	public static String getString(String s) {
		return s == null ? "" : s;
	}
}

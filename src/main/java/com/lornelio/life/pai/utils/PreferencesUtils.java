/*
 * Static typed wrappers around one private SharedPreferences file named "user". Every get and put
 * opens that same file through get(ctx). Each put commits synchronously and returns whether the
 * write was saved.
 */
package com.lornelio.life.pai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置（文件名 user）
 */
public class PreferencesUtils {

	private static final String NAME = "user";

	private static SharedPreferences get(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context ctx, String key, String value) {
		return get(ctx).edit().putString(key, value).commit();
	}

	public static String getString(Context ctx, String key) {
		// A missing key gives null.
		return get(ctx).getString(key, null);
	}

	public static boolean putInt(Context ctx, String key, int value) {
		return get(ctx).edit().putInt(key, value).commit();
	}

	public static int getInt(Context ctx, String key) {
		// A missing key reads as -1, so a stored -1 can't be told apart from an absent one.
		return get(ctx).getInt(key, -1);
	}

	public static boolean putBoolean(Context ctx, String key, boolean value) {
		return get(ctx).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key) {
		// A missing key reads as false.
		return getBoolean(ctx, key, false);
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return get(ctx).getBoolean(key, defValue);
	}
}

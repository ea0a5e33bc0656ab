/*
 * Static helpers for dp-to-pixel conversion, screen-width fractions, double-click throttling,
 * phone number checks and the app's version name.
 */
package com.lornelio.life.pai.utils;

import android.content.Context;

/**
 * 常用工具
 */
public class Utils {

	private static long lastClickTime;

	public static int dipToPxInt(Context ctx, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
		// 28.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度的百分比 */
	public static int getGoalWidth(int percent, Context ctx) {
		// Integer math truncates: width 1080 at 33 percent gives 35640 / 100 = 356.
		return ctx.getResources().getDisplayMetrics().widthPixels * percent / 100;
	}

	/** 防连点：距上次调用不足 500 毫秒 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long last = lastClickTime;
		lastClickTime = time;
		// Every call records its time, so a rapid series keeps returning true; the first call
		// ever, or a clock that went backwards, returns false.
		return last != 0 && time > last && time - last < 500;
	}

	public static boolean isPhoneNumber(String s) {
		// Accepts 11 digits starting with 1 and then 3 to 9.
		return s != null && s.matches("^1[3-9]\\d{9}$");
	}

	/** 当前版本名 */
	public static String getCurrentVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}

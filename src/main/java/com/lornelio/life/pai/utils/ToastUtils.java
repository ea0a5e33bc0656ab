/*
 * Shows a short Toast from any thread. On the main thread it shows at once; elsewhere it posts the
 * same call to a main-looper Handler. A null message or context is silently dropped.
 */
package com.lornelio.life.pai.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具，可在子线程调用
 */
public class ToastUtils {

	public static void ShowToastMessage(int resId, Context ctx) {
		// getString throws if resId is not a string resource.
		ShowToastMessage(ctx.getString(resId), ctx);
	}

	public static void ShowToastMessage(final String msg, final Context ctx) {
		if (msg == null || ctx == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		} else {
			// 子线程转到主线程显示
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}

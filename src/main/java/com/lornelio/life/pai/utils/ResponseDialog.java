/*
 * Keeps at most one app-wide loading ProgressDialog in static fields. showLoading replaces any
 * dialog tied to another context, and closeLoading dismisses it and clears both fields.
 */
package com.lornelio.life.pai.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载框（同一时间只有一个）
 */
public class ResponseDialog {

	private static ProgressDialog dialog;
	private static Context owner;
	private static CallBack callBack;

	public interface CallBack {
		void callBack();
	}

	public static CallBack getCallBack() {
		return callBack;
	}

	public static void showLoading(Context ctx) {
		// Same context with its dialog still up: the dialog is kept rather than a second one being
		// stacked.
		if (dialog != null && dialog.isShowing() && owner == ctx) {
			return;
		}
		closeLoading();
		if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(ctx);
		dialog.setMessage("加载中…");
		dialog.setCanceledOnTouchOutside(false);
		owner = ctx;
		dialog.show();
	}

	public static void closeLoading() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// 所属界面已销毁
			}
		}
		// Cleared even when dismiss threw, so the next showLoading starts fresh.
		dialog = null;
		owner = null;
	}
}

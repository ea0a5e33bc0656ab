// 替身：支付宝移动支付 SDK（alipaySdk）的最小可运行替代。没有支付宝客户端：
// 默认答“用户取消”（6001），测试调用 setPaid(true) 后答“支付成功”（9000）。
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	/**
	 * The activity is ignored here, while Alipay's PayTask uses it to open its checkout screen.
	 */
	public PayTask(Activity activity) {
	}

	/** 仅测试调用：之后的支付是否成功 */
	public static void setPaid(boolean p) {
		paid = p;
	}

	/** 同步支付，须在子线程调用；返回 resultStatus={..};memo={..};result={..} */
	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

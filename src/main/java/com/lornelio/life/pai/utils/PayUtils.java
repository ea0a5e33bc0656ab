/*
 * Starts an Alipay or WeChat payment for the single order given to the constructor. alipay runs
 * the SDK's blocking PayTask on a new thread and posts the outcome to the UI thread. On status
 * 9000 it calls OnPaySuccess; on any other status it shows a toast. weixinPay only sends a PayReq,
 * and the result arrives elsewhere.
 */
package com.lornelio.life.pai.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

/**
 * 支付宝、微信支付
 */
public class PayUtils {
	private final Activity mActivity;
	private final String outTradeNo, subject, body, totalFee;
	private OnPaySuccess mOnPaySuccess;

	public PayUtils(Activity act, String outTradeNo, String subject, String body, String totalFee) {
		mActivity = act;
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.body = body;
		this.totalFee = totalFee;
	}

	public void setOnPaySuccess(OnPaySuccess l) {
		mOnPaySuccess = l;
	}

	/** 支付宝支付，结果在主线程处理 */
	public void alipay() {
		// Each value is wrapped in double quotes and the pairs are joined with &, e.g.
		// out_trade_no="A1"&subject="Gift".
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + totalFee
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new PayTask(mActivity).pay(orderInfo, true);
				final String status = getValue(result, "resultStatus");
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if ("9000".equals(status)) {
							if (mOnPaySuccess != null) {
								mOnPaySuccess.onPaySuccess();
							}
						} else {
							// Status 6001 shows as cancelled; any other non-9000 status, including
							// a missing one, shows as failed.
							ToastUtils.ShowToastMessage("6001".equals(status) ? "支付已取消" : "支付失败", mActivity);
						}
					}
				});
			}
		}).start();
	}

	/** 微信支付，结果回到 wxapi.WXPayEntryActivity */
	public void weixinPay() {
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.prepayId = outTradeNo;
		// The nonce is a random UUID with its hyphens removed, which leaves 32 hex characters, and
		// the timestamp is in seconds.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		ShareUtils.getIWXPI(mActivity, req.appId).sendReq(req);
	}

	// 取 key={value} 中的 value
	private static String getValue(String result, String key) {
		// For "resultStatus={9000};memo={}" with key resultStatus, the match index plus 14 skips
		// past "={", and the next "}" ends the value, giving "9000". The method returns null if
		// the key or the closing brace is missing.
		int i = result == null ? -1 : result.indexOf(key + "={");
		if (i < 0) {
			return null;
		}
		i += key.length() + 2;
		int j = result.indexOf('}', i);
		return j < 0 ? null : result.substring(i, j);
	}

	public interface OnPaySuccess {
		void onPaySuccess();
	}
}

// 替身：微信开放平台 SDK（libammsdk）的最小可运行替代。没有微信客户端：
// 支付请求直接打开本应用的 wxapi.WXPayEntryActivity 并带回结果（默认未支付，errCode -2）；
// 分享请求只记录下来并回答成功。
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	private static final String EXTRA_TYPE = "wx_command_type";
	private static final String EXTRA_ERR = "wx_err_code";

	/** 发给“微信”的全部请求，测试可读 */
	public static final List<BaseReq> sentReqs = Collections.synchronizedList(new ArrayList<BaseReq>());

	private static volatile boolean paid;

	/** 仅测试调用：之后的支付请求是否答“已支付” */
	public static void setPaid(boolean p) {
		paid = p;
	}

	/**
	 * appId and checkSignature are ignored here; the SDK uses them to register with the installed
	 * WeChat and verify its signature.
	 */
	public static IWXAPI createWXAPI(final Context ctx, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Reads only this stub's own extras and never calls onReq.
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR, -1);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentReqs.add(req);
				if (req instanceof PayReq) {
					// 支付结果回到 <包名>.wxapi.WXPayEntryActivity
					String pkg = ctx.getPackageName();
					Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
					intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
					intent.putExtra(EXTRA_ERR, paid ? 0 : -2);
					if (!(ctx instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					ctx.startActivity(intent);
				}
				return true;
			}
		};
	}
}

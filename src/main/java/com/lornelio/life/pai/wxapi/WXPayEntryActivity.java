/*
 * Receives WeChat pay results. onCreate and onNewIntent pass the intent to the IWXAPI, which calls
 * onResp. For a pay response it shows a toast on failure, then forwards errCode to the deposit or
 * final-payment screen chosen by isRest, and finishes.
 */
package com.lornelio.life.pai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornelio.life.pai.activitys.PayActivity;
import com.lornelio.life.pai.activitys.RestPayActivity;
import com.lornelio.life.pai.utils.ShareUtils;
import com.lornelio.life.pai.utils.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Must be set before payment starts; it is read only when the result arrives.
	 */
	public static boolean isRest;// true：尾款支付，false：定金支付

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = ShareUtils.getIWXPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// 把结果交回支付界面，0 为成功
			if (resp.errCode != 0)
				ToastUtils.ShowToastMessage(resp.errCode == -2 ? "支付已取消" : "支付失败", this);
			// errCode -2 gives the cancelled message above; any other nonzero value is reported as
			// a failure.
			Intent intent = new Intent(this, isRest ? RestPayActivity.class : PayActivity.class);
			intent.putExtra("pay_finish", resp.errCode);
			// CLEAR_TOP with SINGLE_TOP makes an existing pay screen receive pay_finish through
			// onNewIntent instead of a new instance being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}
}

// 替身：微信开放平台 SDK（libammsdk）的最小可运行替代——微信支付结果
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The WeChat SDK's PayResp has prepayId, returnKey and extData fields, and none of them exist
 * here.
 */
public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}

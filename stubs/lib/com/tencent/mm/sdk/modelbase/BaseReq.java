// 替身：微信开放平台 SDK（libammsdk）的最小可运行替代——发给微信的请求
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/**
	 * Only getType is kept here, while the WeChat SDK's BaseReq also carries transaction and
	 * openId fields.
	 */
	public abstract int getType();
}

// 替身：微信开放平台 SDK（libammsdk）的最小可运行替代——微信的应答，errCode 0 为成功，-2 为用户取消
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}

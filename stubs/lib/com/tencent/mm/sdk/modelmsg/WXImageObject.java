// 替身：微信开放平台 SDK（libammsdk）的最小可运行替代——图片消息
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;
}

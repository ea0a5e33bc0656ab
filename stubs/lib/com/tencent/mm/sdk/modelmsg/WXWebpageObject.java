// 替身：微信开放平台 SDK（libammsdk）的最小可运行替代——网页消息
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}

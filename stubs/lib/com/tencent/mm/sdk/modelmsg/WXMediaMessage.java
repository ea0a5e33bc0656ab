// 替身：微信开放平台 SDK（libammsdk）的最小可运行替代——分享的消息体
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	/**
	 * Nothing limits this here, unlike the WeChat SDK, which rejects thumbnails over 32 KB.
	 */
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject obj) {
		mediaObject = obj;
	}

	/** 消息内容（网页、图片） */
	public interface IMediaObject {
	}
}

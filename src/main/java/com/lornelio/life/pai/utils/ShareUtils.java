/*
 * Sends WeChat shares through an IWXAPI. getIWXPI creates and registers the API. The share methods
 * wrap either a webpage URL or a snapshot of a view into a WXMediaMessage. send then attaches a
 * 100x100 PNG thumbnail and picks a friend chat or Moments.
 */
package com.lornelio.life.pai.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public class ShareUtils {

	public static IWXAPI getIWXPI(Context ctx, String appId) {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId, true);
		api.registerApp(appId);
		return api;
	}

	/** 分享网页到微信好友（toTimeline 为 true 时到朋友圈） */
	public static void shareWebToWeChat(String title, String description, String url, IWXAPI api,
			boolean toTimeline, Bitmap thumb) {
		WXWebpageObject web = new WXWebpageObject();
		web.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(web);
		msg.title = title;
		msg.description = description;
		send(api, msg, thumb, toTimeline);
	}

	/** 截取空气曲线图，分享到微信好友 */
	public static void shareAirImg(Activity act, View view) {
		// Clamped to at least 1x1 because createBitmap throws on a zero size, which a view that
		// has not been laid out yet reports.
		Bitmap bmp = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		WXImageObject img = new WXImageObject();
		img.imageData = toBytes(bmp);
		// The full snapshot serves both as the image data and, scaled down in send, as the
		// thumbnail; this path always sends to a chat.
		send(getIWXPI(act, "YOUR_WECHAT_APP_ID"), new WXMediaMessage(img), bmp, false);
	}

	private static void send(IWXAPI api, WXMediaMessage msg, Bitmap thumb, boolean toTimeline) {
		// A null thumb leaves thumbData unset.
		if (thumb != null) {
			// 缩略图不宜过大
			msg.thumbData = toBytes(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// true sends to Moments, false to a single chat.
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private static byte[] toBytes(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}

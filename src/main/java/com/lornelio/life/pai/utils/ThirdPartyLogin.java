/*
 * Click listener for the WeChat, QQ and Weibo login buttons. onClick maps the clicked view id to a
 * ShareSDK platform, attaches a result listener and calls showUser to fetch the user's profile. On
 * completion it hands the platform and result map to the OnAuthSuccess set through setOnSuccess,
 * on the UI thread.
 */
package com.lornelio.life.pai.utils;

import android.app.Activity;
import android.view.View;

import com.lornelio.life.pai.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 第三方登录（微信、QQ、微博），点击对应按钮取用户资料
 */
public class ThirdPartyLogin implements View.OnClickListener {
	private final Activity mActivity;
	private OnAuthSuccess mOnSuccess;

	public ThirdPartyLogin(Activity act) {
		mActivity = act;
	}

	public void setOnSuccess(OnAuthSuccess l) {
		mOnSuccess = l;
	}

	@Override
	public void onClick(View v) {
		String name;
		switch (v.getId()) {
		case R.id.mm_tv:
			name = Wechat.NAME;
			break;
		case R.id.qq_tv:
			name = QQ.NAME;
			break;
		case R.id.weibo_tv:
			name = SinaWeibo.NAME;
			break;
		// Any other view id is ignored.
		default:
			return;
		}
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onComplete(final Platform p, int action, final HashMap<String, Object> res) {
				// 回调在子线程，转到主线程
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The listener is read when the result arrives, so one set after the click
						// still receives it; with none set the result is dropped.
						if (mOnSuccess == null) {
							return;
						}
						// Only WeChat and QQ results are forwarded; a Weibo completion reaches
						// neither callback.
						if (Wechat.NAME.equals(p.getName())) {
							mOnSuccess.onWechatSuccess(p, res);
						} else if (QQ.NAME.equals(p.getName())) {
							mOnSuccess.onQQSuccess(p, res);
						}
					}
				});
			}

			// 授权失败或取消：不做处理
			@Override
			public void onError(Platform p, int action, Throwable t) {
			}

			@Override
			public void onCancel(Platform p, int action) {
			}
		});
		platform.showUser(null);
	}

	public interface OnAuthSuccess {
		void onWechatSuccess(Platform platform, HashMap<String, Object> res);

		void onQQSuccess(Platform platform, HashMap<String, Object> res);
	}
}

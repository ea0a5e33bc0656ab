/*
 * Loads an about-page text from the server for a given config key and hands it to AboutActivity,
 * reporting failures as toasts. getAbout builds the URL from the server string resource plus the
 * about path and posts it through HttpUtil. The listener callbacks close the loading dialog before
 * they show the data or a message.
 */
package com.lornelio.life.pai.controlls;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.AboutActivity;
import com.lornelio.life.pai.beans.AboutResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页逻辑
 */
public class AboutController extends BaseContoller {

	private AboutActivity mActivity;

	public AboutController(AboutActivity activity) {
		super(activity);
		mActivity = activity;
	}

	/**
	 * 获取关于信息
	 * 
	 * @param effect 配置项的key
	 */
	public void getAbout(String effect) {
		// The dialog opened here is closed in both callbacks, so every finished request dismisses
		// it.
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.AboutUrl);
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("configKey", effect));
		HttpUtil.executePost(url, params, new RequestListener() {

			@Override
			public void requestSuccess(String responseBody) {
				ResponseDialog.closeLoading();

				AboutResponseBean responseBean = JsonUtils.getTResponseBean(
						AboutResponseBean.class, responseBody);
				// Status 1 marks success; any other status shows the server's msg text instead of
				// updating the view.
				if (responseBean.getStatus() == 1) {
					mActivity.setView(responseBean.getData());
				} else {
					ToastUtils.ShowToastMessage(responseBean.getMsg(),
							mActivity);
				}
			}

			@Override
			public void requestException(int type, Exception e) {
				// Types other than 1 and 2 only close the dialog and print the trace, with no
				// toast.
				ResponseDialog.closeLoading();
				e.printStackTrace();
				// 1：会话超时，2：连接异常
				if (type == 1)
					ToastUtils.ShowToastMessage(
							mActivity.getString(R.string.sessiontimeout),
							mActivity);
				else if (type == 2)
					ToastUtils.ShowToastMessage(
							mActivity.getString(R.string.connectionexception),
							mActivity);
			}

		});
	}

}

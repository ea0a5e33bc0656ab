/*
 * Fetches the account detail list for the signed-in user on a background thread and shows it in
 * AccountDetailListActivity. getDetails opens the loading dialog and starts getDataThread with the
 * stored access token. The thread posts the request, parses the reply into responseBean and sends
 * SUCCESS, FAIL or EXCEPTION to handler. handler runs on the thread that created the controller,
 * updates the list or shows a toast, and closes the dialog in every case.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.AccountDetailListActivity;
import com.lornelio.life.pai.beans.AccountDetailResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AccountDetailListController {

	private final AccountDetailListActivity mActivity;

	private final int SUCCESS = 101;

	private final int FAIL = 102;

	private final int EXCEPTION = 103;

	/**
	 * Written by getDataThread before it sends SUCCESS and read in handler, so the message is only
	 * sent once the bean is set.
	 */
	private AccountDetailResponseBean responseBean;

	/**
	 * @Description 构造函数
	 * @param activity
	 */
	public AccountDetailListController(AccountDetailListActivity activity) {
		mActivity = activity;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// FAIL carries the server msg in msg.obj; EXCEPTION shows a fixed network-error string
			// instead.
			switch (msg.what) {
			case SUCCESS:
				mActivity.setListview(responseBean.getData());
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;

			}
			ResponseDialog.closeLoading();
		}

	};

	/**
	 * @Description 返回键事监听
	 * @return
	 */
	public View.OnClickListener getBack() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}

	/**
	 * @Description 获取账户详情list
	 */
	public void getDetails() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.accountListUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken",
				NetUtil.getAccessToken(mActivity)));
		new getDataThread(url, params).start();
	}

	class getDataThread extends Thread {
		private String url;
		private ArrayList<NameValuePair> params;

		public getDataThread(String url, ArrayList<NameValuePair> params) {
			this.url = url;
			this.params = params;
		}

		@Override
		public void run() {
			try {
				String jsonString = NetUtil.executePost(url, params);
				// The message is obtained before parsing; if parsing throws, it is never sent and
				// EXCEPTION goes out instead.
				Message msg = handler.obtainMessage();
				responseBean = JsonUtils.getTResponseBean(
						AccountDetailResponseBean.class, jsonString);
				if (responseBean.getStatus() == 1) {
					msg.what = SUCCESS;
				} else {
					msg.what = FAIL;
				}
				msg.obj = responseBean.getMsg();
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Any failure, whether a network error or a response that cannot be parsed, ends
				// here as EXCEPTION so the dialog still closes.
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}

}

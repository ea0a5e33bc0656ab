/*
 * Fetches the question-and-answer help content for AnswerFragment and shows it in the fragment's
 * web view. getAnswer opens the loading dialog and starts getDataThread with config key
 * question_answer. The thread stores the parsed bean in responseBean and messages handler.
 * handler, on the creating thread, fills the web view or shows a toast and then closes the dialog.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.AnswerResponseBean;
import com.lornelio.life.pai.fragments.AnswerFragment;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AnswerController {

	private AnswerFragment mFragment;

	private final int SUCCESS = 101;

	private final int FAIL = 102;

	private final int EXCEPTION = 103;

	/**
	 * Set on the worker thread before SUCCESS is sent and read by handler for the page data.
	 */
	private AnswerResponseBean responseBean;

	/**
	 * @Description 构造函数
	 * @param answerFragment
	 */
	public AnswerController(AnswerFragment answerFragment) {
		mFragment = answerFragment;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// 已离开页面（页面已销毁），不再提示、不再更新
			if (mFragment.getActivity() == null) {
				ResponseDialog.closeLoading();
				return;
			}
			// Reached only while the fragment is attached, so getActivity() is non-null for the
			// toasts.
			switch (msg.what) {
			case SUCCESS:
				mFragment.setWebView(responseBean.getData());
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj,
						mFragment.getActivity());
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption,
						mFragment.getActivity());
				break;

			}
			ResponseDialog.closeLoading();
		}

	};
	/** 
	 * @Description 获取帮助信息
	 */
	public void getAnswer(){
		// The dialog is opened before the thread starts, so each getAnswer call relies on a
		// matching handler message to dismiss it.
		ResponseDialog.showLoading(mFragment.getActivity());
		String url = mFragment.getString(Config.getServer())
				+ mFragment.getString(R.string.answerUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("configKey", "question_answer"));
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
				Message msg = handler.obtainMessage();
				responseBean = JsonUtils.getTResponseBean(
						AnswerResponseBean.class, jsonString);
				if (responseBean.getStatus() == 1) {
					msg.what = SUCCESS;
				} else {
					msg.what = FAIL;
				}
				msg.obj = responseBean.getMsg();
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Parse and network failures alike send EXCEPTION, so the dialog still closes.
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}
}

/*
 * Drives the activity detail page: switching to the sign-up form, requesting an SMS code with a
 * 60-second resend countdown, submitting the enrollment and opening the online enrollment link.
 * sendCode and the submit listener both start getDataThread. The thread posts the form and reports
 * back to handler with the caller's success code (SUCCESS or SUBMIT), or with FAIL or EXCEPTION.
 * The countdown runnable reschedules itself through handler each second and updates mSendCodeBtn.
 * Its counter is static, so it survives leaving and re-entering the page.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.ActivityDetailActivity;
import com.lornelio.life.pai.activitys.OnlineActivityActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * @Description 活动详情页逻辑
 */
public class ActivityDetailController {

	private ActivityDetailActivity mActivity;

	/**
	 * Set when a code is requested and reused by submit, so the number typed then is sent even if
	 * the field changes later.
	 */
	private String telString;

	private final int SUCCESS = 101;

	private final int FAIL = 102;

	private final int EXCEPTION = 103;

	private final int SUBMIT = 104;

	/**
	 * Static, so one countdown is shared by all instances; 60 means idle, and any other value
	 * means a countdown is under way.
	 */
	private static int mCountDown = 60;

	private Runnable run;

	/**
	 * @Description 构造函数
	 * @param activityDetailActivity
	 */
	public ActivityDetailController(ActivityDetailActivity activityDetailActivity) {
		mActivity = activityDetailActivity;
		// Each tick lowers the counter, shows it on the button and posts itself one second later;
		// when the counter is 0 it re-enables the button and resets to 60. Started from 60, the
		// first tick runs at once and shows 59. If the activity is finishing, the tick does
		// nothing and the counter keeps its value.
		run = new Runnable() {

			@Override
			public void run() {
				if (!mActivity.isFinishing())
					if (mCountDown > 0) {
						--mCountDown;
						mActivity.mSendCodeBtn.setText(mActivity
								.getString(R.string.send_code)
								+ "("
								+ mCountDown
								+ ")");
						handler.postDelayed(run, 1000);
					} else {
						mActivity.mSendCodeBtn.setEnabled(true);
						mActivity.mSendCodeBtn
								.setText(mActivity.getString(R.string.send_code));
						mCountDown = 60;
					}
			}

		};
		
		//如果在60s对时时退出activity，再次进入应有按钮不能点击下
		if(mCountDown!=60){
			mActivity.mSendCodeBtn.setEnabled(false);
			handler.post(run);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				ToastUtils.ShowToastMessage(R.string.code_send, mActivity);
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			case SUBMIT:
				ToastUtils.ShowToastMessage(R.string.sign_up_success, mActivity);
				mActivity.signSuccess();
				break;

			}
			ResponseDialog.closeLoading();
		}

	};

	/**
	 * @Description 点击报名按钮的监听事件，显示报名表单
	 * @return
	 */
	public View.OnClickListener signUp() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.mDetailLayout.setVisibility(View.GONE);
				mActivity.mSignLayout.setVisibility(View.VISIBLE);
				mActivity.mTitleTv.setText(R.string.sign_up_activity);
			}
		};
	}

	/**
	 * @Description 点击监听 点击获取验证码请求短信验证码的监听事件
	 * @return
	 */
	public View.OnClickListener getSendCode() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				telString = mActivity.mTelEt.getText().toString();
				if (!TextUtils.isEmpty(telString)) {
					if(Utils.isPhoneNumber(telString)){
						// The button stays disabled until the countdown runnable re-enables it.
						v.setEnabled(false);
						sendCode();
					}else
						ToastUtils.ShowToastMessage(mActivity.getString(R.string.wrong_tel_number), mActivity);
				} else {
					ToastUtils.ShowToastMessage(R.string.please_input_tel,
							mActivity);
				}
			}
		};
	}

	/** 
	 * @Description 请求短信验证码
	 */
	protected void sendCode() {
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.sendCodeUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("memberPhone", telString));
		params.add(NetUtil.createParam("useType", "3"));
		new getDataThread(url, params, SUCCESS).start();

		// The countdown starts right away, without waiting for the request's result.
		handler.post(run);
	}

	/**
	 * @Description 点击监听 点击提交活动报名信息的监听事件
	 * @return
	 */
	public View.OnClickListener submit() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//手机号验证
				if (TextUtils.isEmpty(telString)) {
					telString = mActivity.mTelEt.getText().toString();
				}
				if (TextUtils.isEmpty(telString)) {
					ToastUtils.ShowToastMessage(R.string.please_input_tel,
							mActivity);
				} else {
					//验证码验证
					String code = mActivity.mCodeEt.getText().toString();
					if (TextUtils.isEmpty(code)) {
						ToastUtils.ShowToastMessage(R.string.input_code,
								mActivity);
					} else {
						//提交报名信息
						String url = mActivity.getString(Config.getServer())
								+ mActivity.getString(R.string.enrollUrl);
						ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(NetUtil.createParam("activitiesId",
								ActivityDetailActivity.activityData.getId()));
						params.add(NetUtil.createParam("phone", telString));
						params.add(NetUtil.createParam("vcode", code));
						String name = mActivity.mNameEt.getText().toString()
								.trim();
						// The name is optional and is sent only when it is non-blank after
						// trimming.
						if (!TextUtils.isEmpty(name))
							params.add(NetUtil.createParam("name", name));
						new getDataThread(url, params, SUBMIT).start();
					}
				}
			}
		};
	}

	/** 
	 * @Description 点击返回按钮的监听事件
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
	 * @Description 点击报名按钮的监听事件，跳转到报名链接页
	 * @return
	 */
	public View.OnClickListener join() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//用webview打开报名链接页
				mActivity.startActivity(new Intent(mActivity, OnlineActivityActivity.class)
						.putExtra("url", ActivityDetailActivity.activityData.getEnrollUrl()));
			}
		};
	}

	class getDataThread extends Thread {
		private String url;
		private ArrayList<NameValuePair> params;
		private int what;

		public getDataThread(String url, ArrayList<NameValuePair> params,
				int what) {
			this.url = url;
			this.params = params;
			this.what = what;
		}

		@Override
		public void run() {
			try {
				String jsonString = NetUtil.executePost(url, params);
				Message msg = handler.obtainMessage();
				BaseResponseBean responseBean = JsonUtils.getTResponseBean(
						BaseResponseBean.class, jsonString);
				if (responseBean.getStatus() == 1) {
					// what is SUCCESS for a code request and SUBMIT for enrollment, so one thread
					// class serves both requests.
					msg.what = what;
				} else {
					msg.what = FAIL;
				}
				msg.obj = responseBean.getMsg();
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}

}

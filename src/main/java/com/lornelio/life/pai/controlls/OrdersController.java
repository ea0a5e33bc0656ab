/*
 * Drives the order-lookup screen of an OrdersFragment: click listeners read the phone and code
 * fields, and lookup, send-code and forget-password requests run on a background getDataThread.
 * Each thread posts a message code to handler, which runs on the thread that built the controller
 * and shows a toast or opens MyOrderActivity. handler then closes the loading dialog. A 60-second
 * resend countdown on the send-code button is run reposting itself through handler. Its counter is
 * static, so an unfinished countdown resumes in a newly created controller.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.MyOrderActivity;
import com.lornelio.life.pai.activitys.UserInfoActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.fragments.OrdersFragment;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Des3;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class OrdersController {
	/**
	 * Message codes for handler. getDataThread sends SUCCESS, FORGET_PWD or CHECK_ORDER when the
	 * server status is 1, and sets FAIL or EXCEPTION itself.
	 */
	private final int SUCCESS = 101;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	private final int FORGET_PWD = 104;
	private final int CHECK_ORDER = 105;
	private OrdersFragment mFragment;
	private Runnable run;
	/**
	 * Seconds left before a code can be resent, where 60 means idle. Being static, it outlives
	 * this instance, which lets the constructor resume the countdown.
	 */
	private static int mCountDown = 60;
	/**
	 * Phone number captured when a code is sent. The check and forget-password listeners prefer it
	 * over the text field, so later edits to the field are ignored.
	 */
	private String telString;

	public OrdersController(OrdersFragment ordersFragment) {
		mFragment = ordersFragment;
		run = new Runnable() {

			@Override
			public void run() {
				// If the fragment is detached, the loop stops without resetting the counter,
				// leaving it below 60 for the next controller to resume.
				if (mFragment.isAdded()) {

					// Trace: from 60, each tick decrements and shows 59 down to 0. The tick after
					// 0 re-enables the button and resets to 60, about 60 seconds after the first.
					if (mCountDown > 0) {
						mCountDown--;
						mFragment.mSendCodeBtn.setText(mFragment
								.getString(R.string.send_code) + "(" + mCountDown+")");

						handler.postDelayed(run, 1000);
					} else {
						mFragment.mSendCodeBtn.setEnabled(true);
						mFragment.mSendCodeBtn
								.setText(mFragment
										.getString(R.string.send_code));
						mCountDown = 60;
					}
				}
			}
		};
		// handler is a field initializer, so it already exists here although it is declared below.
		if (mCountDown != 60) {//上一次发送验证还没完成
			mFragment.mSendCodeBtn.setEnabled(false);
			handler.post(run);
		}
	}

	/**
	 * 点击进行预约登陆
	 */
	public OnClickListener getCheckOrder() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				String codeString = mFragment.mCodeEt.getText().toString();
				if (telString == null) {
					telString = mFragment.mTelEt.getText().toString();
				}
				// The code is checked before the phone, so with both empty only the code prompt
				// appears.
				if (TextUtils.isEmpty(codeString)) {
					ToastUtils.ShowToastMessage(R.string.please_complete_code,
							mFragment.getActivity());
				}else if (TextUtils.isEmpty(telString)) {
					ToastUtils.ShowToastMessage(R.string.please_input_tel,
							mFragment.getActivity());
				} else {
					checkOrder(telString, codeString);
				}
			}
		};
	}

	/**
	 * 跳转到用户资料
	 */
	public OnClickListener jumpToProfile() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragment.startActivity(new Intent(mFragment.getActivity(),UserInfoActivity.class));
			}
		};
	}

	/**
	 * 获取预约消息
	 */
	protected void checkOrder(String tel, String codeString) {
		// Closed by handler after whichever message the thread sends.
		ResponseDialog.showLoading(mFragment.getActivity());// 添加提示框
		String url = mFragment.getString(Config.getServer())
				+ mFragment.getString(R.string.searchOrderUrl);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("memberPhone", tel));
		params.add(NetUtil.createParam("vcode", codeString));
		new getDataThread(url, params, CHECK_ORDER).start();
	}

	/**
	 * 点击返回上一界面
	 */
	public OnClickListener getBack() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragment.getActivity().finish();
			}
		};
	}
	/**
	 * 忘记密码
	 */
	public OnClickListener getForgetPwd() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tel = telString != null ? telString :mFragment.mTelEt.getText().toString();
				if (!TextUtils.isEmpty(tel)) {
					String codeString = mFragment.mCodeEt.getText().toString();
					if (!TextUtils.isEmpty(codeString)) {
						getPwd(tel,codeString);
					}else {
						ToastUtils.ShowToastMessage(R.string.please_complete_code, mFragment.getActivity());
					}
				}else {
					ToastUtils.ShowToastMessage(R.string.please_input_tel, mFragment.getActivity());
				}
			}
		};
	}

	public void getPwd(String tel, String code) {
		ResponseDialog.showLoading(mFragment.getActivity());// 添加提示框
		String url = mFragment.getString(Config.getServer())
				+ mFragment.getString(R.string.forgetPwdUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The token is the phone and the current Unix time in seconds joined by a hyphen, then
		// Des3-encoded.
		params.add(NetUtil.createParam("accessToken", Des3.encode(tel+"-"+System.currentTimeMillis()/1000)));
		params.add(NetUtil.createParam("vcode", code));
		new getDataThread(url, params, FORGET_PWD).start();
	}

	/**
	 * 点击发送验证码
	 */
	public OnClickListener getSendCode() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				telString = mFragment.mTelEt.getText().toString();
				if (!TextUtils.isEmpty(telString)) {
					if (Utils.isPhoneNumber(telString)) {
						// The button stays disabled until run counts down to zero and re-enables
						// it.
						v.setEnabled(false);
						sendCode();
					} else {
						ToastUtils.ShowToastMessage(mFragment.getActivity()
								.getString(R.string.wrong_tel_number),
								mFragment.getActivity());
					}
				} else {
					ToastUtils.ShowToastMessage(R.string.please_input_tel,
							mFragment.getActivity());
				}
			}
		};
	}

	/**
	 * 发送手机验证码
	 */
	protected void sendCode() {
		String url = mFragment.getString(Config.getServer())
				+ mFragment.getString(R.string.sendCodeUrl);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("memberPhone", telString));
		params.add(NetUtil.createParam("useType", mFragment.mType));
		// The countdown starts at once, not after the server answers. This request opens no
		// loading dialog, but handler still calls closeLoading on its reply.
		new getDataThread(url, params, SUCCESS).start();
		handler.post(run);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages arriving after the fragment lost its activity are dropped, and the loading
			// dialog is then left open.
			if (mFragment.getActivity() != null) {
				switch (msg.what) {
				case SUCCESS:
					ToastUtils.ShowToastMessage(R.string.code_send,
							mFragment.getActivity());
					break;
				case FAIL:// 申请失败
					ToastUtils.ShowToastMessage((String) msg.obj, mFragment.getActivity());
					break;
				case EXCEPTION:
					ToastUtils.ShowToastMessage(R.string.netExecption,
							mFragment.getActivity());
					break;
				case FORGET_PWD:
					ToastUtils.ShowToastMessage((String) msg.obj, mFragment.getActivity());
					break;
				case CHECK_ORDER:
					mFragment.startActivity(new Intent(mFragment.getActivity(),MyOrderActivity.class).putExtra("tel", telString));
					break;
				}
				ResponseDialog.closeLoading();
			}
		};
	};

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

		/**
		 * Any failure in the post or parse, including a null bean, ends in the catch and posts
		 * EXCEPTION without text.
		 */
		public void run() {
			try {
				String jsonString = NetUtil.executePost(url, params);
				Message msg = handler.obtainMessage();
				BaseResponseBean responseBean = JsonUtils.getTResponseBean(
						BaseResponseBean.class, jsonString);
				// Status 1 sends the caller's code, and any other status sends FAIL. Either way,
				// the server's message rides along in obj.
				if (responseBean.getStatus() == 1) {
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

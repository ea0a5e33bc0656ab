/*
 * Loads the logged-in member's account balance and shows it with a counting-up animation.
 * getAccount shows a loading dialog, builds an accessToken from the member phone and the current
 * time in seconds, and starts a getDataThread. That thread stores the parsed reply in responseBean
 * and then messages handler, which runs on the main thread, starts the animation on success or
 * shows a toast otherwise, and closes the dialog. increasingAccount waits 300 ms, then an
 * AnimatedZoomRunnable reposts itself about once per frame until its one-second curve reaches its
 * end.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.AccountDetailListActivity;
import com.lornelio.life.pai.activitys.MyAccountActivity;
import com.lornelio.life.pai.beans.AccountResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Des3;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class MyAccountController {

	/**
	 * Integer division gives 16 ms, the frame delay used on devices older than Jelly Bean.
	 */
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;
	private static final int DURATION = 1000; // 持续时间，单位：毫秒
	private final MyAccountActivity mActivity;// 启动该控制类的Activity对象

	/**
	 * These what codes travel from getDataThread to handler: SUCCESS or FAIL follow the response
	 * status, and EXCEPTION covers anything thrown.
	 */
	private final int SUCCESS = 101;// 请求成功
	private final int FAIL = 102;// 请求失败
	private final int EXCEPTION = 103;// 网络异常
	/**
	 * The worker thread assigns this before sending its message, and handler reads it afterwards.
	 */
	private AccountResponseBean responseBean;

	public MyAccountController(MyAccountActivity activity) {
		mActivity = activity;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// The animation always starts at zero, so the balance counts up from 0.00 to the
				// returned value.
				increasingAccount(0.00f, responseBean.getData());
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			default:
				break;
			}
			// This runs for every code, including unknown ones, so the dialog closes whatever the
			// outcome.
			ResponseDialog.closeLoading();
		}
	};

	/**
	 * 获得 返回键事件
	 * 
	 * @return OnClickListener
	 */
	public OnClickListener getBack() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}

	/**
	 * 实现余额增长效果
	 * 
	 * @param startNum
	 *            起始数
	 * @param targetNum
	 *            目标数
	 */
	public void increasingAccount(final float startNum, final float targetNum) {
		// The 300 ms delay comes first; AnimatedZoomRunnable takes its start time when it is
		// constructed inside run, so the one-second duration counts from after the delay.
		mActivity.accountBalanceTv.postDelayed(new Runnable() {

			@Override
			public void run() {
				mActivity.accountBalanceTv
						.post(new AnimatedZoomRunnable(startNum, targetNum));
			}
		}, 300);
	}

	/**
	 * 跳转到账户明细
	 * 
	 * @return OnClickListener
	 */
	public OnClickListener getDetail() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						AccountDetailListActivity.class));
			}
		};
	}

	/**
	 * 获取账户余额的网络请求
	 */
	public void getAccount() {
		ResponseDialog.showLoading(mActivity);
		String url = (mActivity.getString(Config.getServer()) + mActivity
				.getString(R.string.accountUrl));
		ArrayList<NameValuePair> Params = new ArrayList<NameValuePair>();
		// The plain value is "phone-seconds"; for example currentTimeMillis 5999 gives the suffix
		// 5, because the division truncates.
		Params.add(NetUtil.createParam("accessToken", Des3.encode(LocalData
				.getUserInfo(mActivity).getMemberPhone()
				+ "-"
				+ System.currentTimeMillis() / 1000)));
		new getDataThread(url, Params).start();
	}

	/**
	 * send {@link Runnable} at a rate of 60 frames-per-second
	 * 
	 * @param runnable
	 *            the {@link Runnable} to send at 60 fps
	 */
	public static void postOnAnimation(View view, Runnable runnable) {
		// On API 16 and newer the runnable is tied to the next display frame; older versions fall
		// back to a fixed 16 ms delay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			postOnAnimationJellyBean(view, runnable);
		} else {
			view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void postOnAnimationJellyBean(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

	// 内部类
	private class AnimatedZoomRunnable implements Runnable {
		/**
		 * Start and target stay fixed for one animation, and each frame derives its value from the
		 * time elapsed since mStartTime.
		 */
		private final float mTargetNum;
		private final float mStartNum;
		private final long mStartTime;

		public AnimatedZoomRunnable(final float startNum, final float targetNum) {
			mStartTime = System.currentTimeMillis();
			mStartNum = startNum;
			mTargetNum = targetNum;
		}

		@Override
		public void run() {
			float t = interpolate();
			// Example: start 0, target 12.5 and t 0.5 give a delta of 6.25, shown as "6.25".
			float delta = t * (mTargetNum - mStartNum);
			mActivity.accountBalanceTv.setText(new DecimalFormat("0.00")
					.format((mStartNum + delta)));
			System.out.println((mStartNum + delta));
			// Reposting stops once the curve reaches 1, which happens when the elapsed time
			// reaches DURATION.
			if (t < 1f) { // 渲染时间不到，则还没有完成
				postOnAnimation(mActivity.accountBalanceTv, this);
			}
		}

		private float interpolate() {
			// Example: 250 ms elapsed gives 0.25, which the accelerate-decelerate curve maps to
			// about 0.146.
			float t = 1.0f * (System.currentTimeMillis() - mStartTime) / DURATION;
			System.out.println("before:" + t);
			t = Math.min(1f, t); // t必须小于等于1
			t = new AccelerateDecelerateInterpolator().getInterpolation(t);// 开始时变慢，中间快，最后又变慢，这种看起来流畅些。
			System.out.println("after:" + t);
			return t;
		}
	}

	// 内部类
	class getDataThread extends Thread {
		private String url;
		private ArrayList<NameValuePair> Params;

		public getDataThread(String url, ArrayList<NameValuePair> Params) {
			this.url = url;
			this.Params = Params;
		}

		@Override
		public void run() {
			try {
				// Any failure in the request or the parsing, or a null bean, lands in the catch
				// and becomes EXCEPTION.
				String result = NetUtil.executePost(url, Params);
				Message msg = handler.obtainMessage();
				responseBean = JsonUtils.getTResponseBean(
						AccountResponseBean.class, result);
				if (responseBean.getStatus() == 1) {
					msg.what = SUCCESS;
				} else {
					msg.what = FAIL;
				}
				// The server message travels with every result, but handler displays it only for
				// FAIL.
				msg.obj = responseBean.getMsg();
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}
}

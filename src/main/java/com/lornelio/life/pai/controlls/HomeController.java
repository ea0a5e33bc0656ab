/*
 * Backs the home fragment: it fetches home data on a background thread and routes taps to other
 * screens. getDataFromServer shows a loading dialog and starts getDataThread. The thread posts
 * synchronously, stores the parsed bean in the shared responseBean field and signals the handler
 * with SUCCESS, FAIL or EXCEPTION. The handler closes the dialog in every case, and updates views
 * or shows a toast only while the fragment still has an activity. Most click listeners just start
 * an activity from the fragment, while the device button checks login first.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.EquipmentDetailActivity;
import com.lornelio.life.pai.activitys.GiftActivity;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.SafeActivity;
import com.lornelio.life.pai.activitys.UserInfoActivity;
import com.lornelio.life.pai.beans.HomeResponseBean;
import com.lornelio.life.pai.fragments.BoardFragment;
import com.lornelio.life.pai.fragments.HomeFragment;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class HomeController {
	private HomeFragment mFragment;// 对应的Fragment
	/**
	 * Message codes sent from getDataThread to the handler; FAIL and EXCEPTION end in the same
	 * toast.
	 */
	private final int SUCCESS = 101;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	/**
	 * Written on the worker thread before SUCCESS is sent, then read on the handler's thread when
	 * that message arrives.
	 */
	public HomeResponseBean responseBean;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 已离开页面（页面已销毁），不再提示、不再更新
			if (mFragment.getActivity() == null) {
				ResponseDialog.closeLoading();
				return;
			}
			switch (msg.what) {

			case SUCCESS:
				mFragment.setViews(responseBean);
				break;
			case FAIL:
				ToastUtils.ShowToastMessage(R.string.netExecption, mFragment.getActivity());
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mFragment.getActivity());
				break;
			}
			ResponseDialog.closeLoading();
		}
	};

	public HomeController(HomeFragment mFragment) {
		this.mFragment = mFragment;
	}

	public OnClickListener getBackListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap is ignored whenever Utils.isFastDoubleClick() returns true.
				if (!Utils.isFastDoubleClick()) {
					mFragment.getActivity().finish();
				}
			}
		};
	}

	public OnClickListener jumpToBoard() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.startActivity(new Intent(mFragment.getActivity(),
						BoardFragment.class));
			}
		};
	}

	public void getDataFromServer() {
		ResponseDialog.showLoading(mFragment.getActivity());
		String url = mFragment.getString(Config.getServer())
				+ mFragment.getString(R.string.homeUrl);
		// Passes null as the parameter list, so the request carries no form fields.
		new getDataThread(url, null).start();
	}

	/** 已登录时打开设备详情，否则跳转登录 */
	public OnClickListener getAir() {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login state is read from the static EnjoyApplication.isLogin flag at the moment
				// of the tap.
				if (EnjoyApplication.isLogin) {

					mFragment.startActivity(new Intent(mFragment.getActivity(),
							EquipmentDetailActivity.class));
				} else {
					mFragment.startActivity(new Intent(mFragment.getActivity(),
							LoginActivity.class));
					ToastUtils.ShowToastMessage(R.string.please_login,
							mFragment.getActivity());
				}
			}
		};
	}

	public OnClickListener getChange() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				mFragment.startActivity(new Intent(mFragment.getActivity(),
						GiftActivity.class));
			}
		};
	}

	/** 静享呼吸 */
	public OnClickListener getBreathing() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				mFragment.startActivity(new Intent(mFragment.getActivity(),
						SafeActivity.class));
			}
		};
	}

	/** 首页头像 */
	public OnClickListener jumpToProfile() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.startActivity(new Intent(mFragment.getActivity(),
						UserInfoActivity.class));
			}
		};
	}

	/** 加载 */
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
				// Blocking network call, which is why it runs on this thread. Any exception from
				// the request or from parsing, including a null bean on the next line, is caught
				// below and sent as EXCEPTION.
				String jsonString = NetUtil.executePost(url, params);
				responseBean = JsonUtils.getHomeResponseBean(jsonString);
				// Only status 1 reaches SUCCESS; any other status sends FAIL.
				if (responseBean.getStatus() == 1) {
					handler.sendEmptyMessage(SUCCESS);
				} else {
					handler.sendEmptyMessage(FAIL);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}

	public OnClickListener getImageClick(final String url) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragment.startActivity(new Intent(mFragment.getActivity(),
						BoardFragment.class).putExtra("practitioner", url));
			}
		};
	}

}

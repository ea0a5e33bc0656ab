/*
 * Turns taps on the equipment-management screen into actions: going back, unbinding a sensor,
 * switching the name field between view and edit and saving the new name, and opening Wi-Fi
 * matching to rebind. Unbind and rename post the access token and sensor id to a URL built from
 * Config.getServer() plus a path string. Each shows a loading dialog that both callbacks close
 * before anything else. A status of 1 counts as success, and both requests set RESULT_OK so the
 * calling screen can react. The rename flow reads and writes the activity's tvEquipmentName,
 * btnSave and mBean fields directly.
 */
package com.lornelio.life.pai.controlls;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.EquipmentManageActivity;
import com.lornelio.life.pai.activitys.MyWifiMatchActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.EquipmentBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class EquipmentManageController {
	/**
	 * Activity whose views and result this controller drives; every listener uses it for context,
	 * strings and finishing.
	 */
	private EquipmentManageActivity mActivity;

	public EquipmentManageController(EquipmentManageActivity mActivity) {
		this.mActivity = mActivity;
	}

	public View.OnClickListener getImgBackLinstener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};
	}

	/**
	 * The sensorId is captured when the listener is built, so a listener made for one sensor
	 * always unbinds that sensor.
	 */
	public View.OnClickListener getUnBindListener(final String sensorId) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResponseDialog.showLoading(mActivity);
				String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.EquipmentUnBindUrl);
				List<RequestParam> params = new ArrayList<>();
				params.add(new RequestParam("accessToken", NetUtil.getAccessToken(mActivity)));
				params.add(new RequestParam("sensorId", sensorId));
				HttpUtil.executePost(url, params, new RequestListener() {
					@Override
					public void requestSuccess(String result) {
						ResponseDialog.closeLoading();
						BaseResponseBean mResponse = JsonUtils.getTResponseBean(BaseResponseBean.class, result);
						// On status 1, finishing with RESULT_OK reports the change to the caller;
						// any other status shows the server message and keeps the screen open.
						if (mResponse.getStatus() == 1) {
							ToastUtils.ShowToastMessage(mActivity.getString(R.string.unbind_success), mActivity);
							mActivity.setResult(Activity.RESULT_OK);
							mActivity.finish();
						} else {
							ToastUtils.ShowToastMessage(mResponse.getMsg(), mActivity);
						}
					}

					@Override
					public void requestException(int code, Exception e) {
						ResponseDialog.closeLoading();
						// Code 1 shows the session-timeout toast and code 2 the connection toast;
						// any other code only closes the dialog, with no message.
						switch (code) {
							case 1:
								ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
								break;
							case 2:
								ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
								break;
						}
					}
				});
			}
		};
	}

	/**
	 * One button switches modes: while the name field is disabled a tap enables it for editing,
	 * and while it is enabled a tap saves.
	 */
	public View.OnClickListener getOnClickLinstener(final String sensorId) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mActivity.tvEquipmentName.isEnabled()) {
					mActivity.btnSave.setText("保存");
					mActivity.tvEquipmentName.setEnabled(true);
					// Puts the cursor after the last character, e.g. at index 6 for a
					// six-character name.
					mActivity.tvEquipmentName.setSelection(mActivity.tvEquipmentName.getText().toString().length());
				} else {
					// An empty name is rejected here and no request is sent.
					if (TextUtils.isEmpty(mActivity.tvEquipmentName.getText().toString())) {
						ToastUtils.ShowToastMessage("请输入设备名称", mActivity);
					} else {
						modify(sensorId);
					}
				}
			}
		};
	}

	/**
	 * Sends the field text exactly as typed, without trimming, as the new name.
	 */
	private void modify(final String sensorId) {

		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.EquipmentModifyUrl);
		List<RequestParam> params = new ArrayList<>();
		params.add(new RequestParam("accessToken", NetUtil.getAccessToken(mActivity)));
		params.add(new RequestParam("sensorId", sensorId));
		params.add(new RequestParam("name", mActivity.tvEquipmentName.getText().toString()));
		HttpUtil.executePost(url, params, new RequestListener() {
			@Override
			public void requestSuccess(String result) {
				ResponseDialog.closeLoading();
				BaseResponseBean mResponse = JsonUtils.getTResponseBean(BaseResponseBean.class, result);
				if (mResponse.getStatus() == 1) {
					// On success the screen returns to view mode and mBean takes the saved name.
					// setResult without finish keeps the screen open but still reports a change
					// when it later closes.
					mActivity.btnSave.setText("修改");
					mActivity.tvEquipmentName.setEnabled(false);
					mActivity.mBean.setName(mActivity.tvEquipmentName.getText().toString());
					mActivity.setResult(Activity.RESULT_OK);
					ToastUtils.ShowToastMessage("修改成功", mActivity);
				} else {
					ToastUtils.ShowToastMessage(mResponse.getMsg(), mActivity);
				}
			}

			@Override
			public void requestException(int code, Exception e) {
				ResponseDialog.closeLoading();
				switch (code) {
					case 1:
						ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
						break;
					case 2:
						ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
						break;
				}
			}
		});
	}

	/**
	 * Passes the bean's sensor id and name to MyWifiMatchActivity under the keys deviceId and
	 * deviceName; this screen stays open underneath.
	 */
	public View.OnClickListener getReBind(final EquipmentBean mBean) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MyWifiMatchActivity.class).putExtra("deviceId", mBean.getSensorId()).putExtra("deviceName", mBean.getName());
				mActivity.startActivity(intent);
			}
		};
	}
}

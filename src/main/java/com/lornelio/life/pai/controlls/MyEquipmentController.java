/*
 * Drives the binding of a new device. The scan listener opens the QR capture screen and waits for
 * a result. The next listener first fetches the member's already-bound devices and compares each
 * sensor id with the typed id. The Wi-Fi matching screen opens, with deviceId and deviceName
 * extras, only if there is no match and both fields are filled in. The flag field carries the
 * match result between the loop and the decision that follows it.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.MipcaActivityCapture;
import com.lornelio.life.pai.activitys.MyEquipmentMatchActivity;
import com.lornelio.life.pai.activitys.MyWifiMatchActivity;
import com.lornelio.life.pai.beans.EquipmentBean;
import com.lornelio.life.pai.beans.EquipmentListResponse;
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

/**
 * 处理设备绑定的响应事件
 * 
 */
public class MyEquipmentController extends BaseContoller {

	private MyEquipmentMatchActivity mActivity;

	/**
	 * The match loop sets this to true, and the code resets it before showing the duplicate toast,
	 * so each check starts from false.
	 */
	private boolean flag = false;// 用来标示设备是否已经绑定过

	public MyEquipmentController(MyEquipmentMatchActivity activity) {
		super(activity);
		mActivity = activity;
	}

	/**
	 * 扫描二维码
	 * 
	 */
	public OnClickListener getScan(final int code) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The result goes to the activity with the code the caller supplied; this
				// controller does not read it.
				mActivity.startActivityForResult(intent, code);
			}
		};
	}

	/**
	 * 获得设备列表来判断设备是否被绑定
	 * 
	 */
	private void getEquipmentList(final EditText nameEt, final EditText idEt) {
		ResponseDialog.showLoading(mActivity);
		String url = (mActivity.getString(Config.getServer()) + mActivity
				.getString(R.string.EquipmentListUrl));
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("accessToken", NetUtil
				.getAccessToken(mActivity)));
		// Each callback closes the loading dialog before it acts on the outcome.
		HttpUtil.executePost(url, params, new RequestListener() {

			@Override
			public void requestSuccess(String result) {
				ResponseDialog.closeLoading();
				EquipmentListResponse response = JsonUtils.getTResponseBean(
						EquipmentListResponse.class, result);
				if (response.getStatus() == 1) {

					// An empty list means nothing is bound yet, so the comparison loop is skipped.
					if (response.getData().size() > 0) {
						for (EquipmentBean temp : response.getData()) {
							// The typed id is trimmed before comparing, and the loop does not
							// break, so it always scans the whole list.
							if (temp.getSensorId().equals(
									idEt.getText().toString().trim())) {
								flag = true;

							}
						}
						if (flag) {
							flag = false;
							ToastUtils.ShowToastMessage("该设备已经绑定，请务重复绑定",
									mActivity);
						} else {

							// goToNext still validates the fields, so a blank id that matched
							// nothing ends with a toast instead of navigation.
							goToNext(nameEt, idEt);
						}
					} else {
						// 请求数据回来为空时，说明设备未被绑定
						// 实现条接转到wifi选择页面
						goToNext(nameEt, idEt);
					}

				} else {
					ToastUtils.ShowToastMessage(response.getMsg(), mActivity);
				}

			}

			@Override
			public void requestException(int errorCode, Exception e) {
				ResponseDialog.closeLoading();
				// Only codes 1 and 2 show a message (session timeout and connection error); any
				// other code fails silently.
				switch (errorCode) {
				case 1:
					ToastUtils.ShowToastMessage(
							mActivity.getString(R.string.sessiontimeout),
							mActivity);
					break;
				case 2:
					ToastUtils.ShowToastMessage(
							mActivity.getString(R.string.connectionexception),
							mActivity);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * 跳转到下一个activity来进行wifi配置
	 * 
	 * @param nameEt
	 *            设备名称输入框
	 * @param idEt
	 *            设备Id输入框
	 */
	private void goToNext(final EditText nameEt, final EditText idEt) {
		String deviceName = nameEt.getText().toString().trim();
		String deviceId = idEt.getText().toString().trim();
		// Only the first empty field is reported, and the name is checked before the id.
		if (isNotEmpty(deviceName, deviceId)) {
			Intent intent = new Intent(mActivity, MyWifiMatchActivity.class)
					.putExtra("deviceId", deviceId)
					.putExtra("deviceName", deviceName);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 获得对于提交绑定设备信息的监听事件
	 * 
	 * @param nameEt
	 *            设备名称输入框
	 * @param idEt
	 *            设备Id输入框
	 * 
	 * 
	 * @return OnClickListener
	 */
	public OnClickListener getNextListener(final EditText nameEt,
			final EditText idEt) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				getEquipmentList(nameEt, idEt);
			}
		};
	}

	/**
	 * 判断设备名称和设备ID是否为空
	 * 
	 * @param deviceName
	 *            设备名称
	 * @param deviceId
	 *            设备ID
	 * @return true：都不为空；false：有为空的
	 */
	public boolean isNotEmpty(String deviceName, String deviceId) {
		// This local variable shadows the field of the same name, and the field is left untouched.
		boolean flag = false;
		if (TextUtils.isEmpty(deviceName)) {
			ToastUtils.ShowToastMessage("设备名称不能为空", mActivity);
		} else if (TextUtils.isEmpty(deviceId)) {
			ToastUtils.ShowToastMessage("设备ID不能为空", mActivity);
		} else {
			flag = true;
		}
		return flag;
	}
}

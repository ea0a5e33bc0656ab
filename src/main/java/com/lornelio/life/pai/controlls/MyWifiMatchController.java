/*
 * Drives Wi-Fi provisioning of a sensor. The match button checks the inputs and that the phone is
 * on Wi-Fi, then starts sending the SSID, password and device id through FirstTimeConfig2, and
 * then polls the air-data server to see whether the device has begun reporting. Transmission
 * results come back through onFirstTimeConfigEvent, which hands them to the handler, so toasts and
 * stopping run on the thread that built this controller. Polling keeps createTime and count across
 * its scheduled retries and ends in the activity's connectOK or connectFail. bindEquipment then
 * registers the device with the account server.
 */
package com.lornelio.life.pai.controlls;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.EquipmentDetailActivity;
import com.lornelio.life.pai.activitys.MyWifiMatchActivity;
import com.lornelio.life.pai.beans.AirConditionResponseBean;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.easylink.EasyLinkWifiManager;
import com.lornelio.life.pai.easylink.FirstTimeConfig2;
import com.lornelio.life.pai.easylink.FirstTimeConfigListener;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ToastUtils;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class MyWifiMatchController extends BaseContoller implements
		FirstTimeConfigListener {
	private final MyWifiMatchActivity mActivity;
	private FirstTimeConfig2 firstConfig2;
	private Handler handler;
	public EasyLinkWifiManager mWifiManager;
	/**
	 * Sensor record time seen in the first poll response; later polls compare against it, and null
	 * means no baseline has been taken yet.
	 */
	private String createTime;
	/**
	 * Counts poll responses starting from 1; polling gives up once it passes 6.
	 */
	private int count = 1;
	/**
	 * Stays open for the whole poll cycle; the back key can cancel it but outside touches cannot.
	 */
	private ProgressDialog mDialog;

	public MyWifiMatchController(MyWifiMatchActivity activty) {
		super(activty);
		// Created before mActivity is assigned, which works because handleMessage reads mActivity
		// only when a message arrives after construction. Every message ends by stopping the
		// transmission, including 8 for timeout, which shows no toast.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 6:
					ToastUtils.ShowToastMessage("配网成功", mActivity);

					break;
				case 7:
					ToastUtils.ShowToastMessage("配网失败", mActivity);

					break;
				case 8:

					break;
				default:
					break;
				}
				stopPacketData2();
			}

		};
		mActivity = activty;
		mDialog = new ProgressDialog(mActivity);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("配网中");
	}

	public View.OnClickListener getBtnMatchLinstener(final EditText ssidEt,
			final EditText psdEt) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ssid, psd;
				ssid = ssidEt.getText().toString().trim();
				psd = psdEt.getText().toString().trim();
				if (TextUtils.isEmpty(ssid)) {
					ToastUtils.ShowToastMessage("请输入WIFI名称", mActivity);
				} else if (TextUtils.isEmpty(psd)) {
					ToastUtils.ShowToastMessage("请输入WIFI密码", mActivity);
				} else if (checkNetwork()) {
					try {
						// 先发出配网信息，发送成功才开始查询；每次都从这次的第一条读数比起
						sendPacketData2(ssid, psd, mActivity.deviceId);
						createTime = null;
						getCurrentData();
						count = 1;
					} catch (Exception e) {
						closeDialog();
						ToastUtils.ShowToastMessage("配网失败", mActivity);
					}

				} else {
					ToastUtils.ShowToastMessage("手机未连接到WIFI，请检查设置", mActivity);
				}

			}
		};

	}

	private void closeDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Created once on first use and then reused by checkNetwork and the gateway lookup.
	 */
	public EasyLinkWifiManager getWiFiManagerInstance() {
		if (mWifiManager == null) {
			mWifiManager = new EasyLinkWifiManager(mActivity);
		}
		return mWifiManager;
	}

	public boolean checkNetwork() {
		return getWiFiManagerInstance().isWifiConnected();
	}

	private void sendPacketData2(String ssid, String psd, String deviceId)
			throws Exception {
		try {
			firstConfig2 = getFirstTimeConfigInstance2(ssid, psd, deviceId);
		} catch (Exception e) {
			ToastUtils.ShowToastMessage(e.getMessage(), mActivity);
		}
		firstConfig2.transmitSettings();
	}

	private FirstTimeConfig2 getFirstTimeConfigInstance2(String ssid,
			String psd, String deviceId) throws Exception {
		// Passes this controller as the listener, so results arrive in onFirstTimeConfigEvent; the
		// gateway IP comes from the current Wi-Fi connection.
		return new FirstTimeConfig2(this, psd, null, getWiFiManagerInstance()
				.getGatewayIpAddress(), ssid, deviceId);
	}

	/**
	 * Stops transmission on every event before translating it: FTC_ERROR becomes 7, FTC_SUCCESS 6
	 * and FTC_TIMEOUT 8; the cause is only printed.
	 */
	@Override
	public void onFirstTimeConfigEvent(FtcEvent event, Exception reason) {
		if (reason != null) {
			reason.printStackTrace();
		}

		if (firstConfig2 != null) {
			try {
				firstConfig2.stopTransmitting();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		switch (event) {
		case FTC_ERROR:
			handler.sendEmptyMessage(7);
			break;
		case FTC_SUCCESS:
			handler.sendEmptyMessage(6);
			break;
		case FTC_TIMEOUT:
			handler.sendEmptyMessage(8);
			break;
		default:
			break;
		}

	}

	public void stopPacketData2() {
		try {
			firstConfig2.stopTransmitting();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the device id to the air-data server and judges each response. A count below 1 ends
	 * polling with the server's message or a generic failure toast; otherwise the latest record
	 * time is compared with the baseline.
	 */
	private void getCurrentData() {
		String url = mActivity.getString(R.string.airServer);
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("SENSORID", mActivity.deviceId));
		params.add(new RequestParam("KEY", "YOUR_AIR_SERVER_KEY"));
		mDialog.show();
		HttpUtil.executePost(url, params, new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				System.out.println("-------" + json);
				count++;
				AirConditionResponseBean aircondition = JsonUtils
						.getTResponseBean(AirConditionResponseBean.class, json);
				if (aircondition.getCount() < 1) {
					closeDialog();
					if (aircondition.getMessage() != null
							&& !TextUtils.isEmpty(aircondition.getMessage())) {
						ToastUtils.ShowToastMessage(aircondition.getMessage(),
								mActivity);
					} else {
						ToastUtils.ShowToastMessage("配网失败", mActivity);
					}
				} else {
					// Reads only the first data object's first sensor.
					String strTime = aircondition.getDataObject().get(0)
							.getSensorList().get(0).getAir().getCreateTime();

					// keep polling until the sensor reports a newer record
					if (createTime != null) {
						if (!strTime.equals(createTime)) {
							System.out.println("---------" + createTime
									+ strTime);
							// A changed time means the device is reporting; the dialog is left
							// open at this point.
							mActivity.connectOK();
							createTime = null;
						} else {
							// Worked trace: response 1 sets the baseline with count 2, responses 2
							// to 5 find the same time and reschedule at counts 3 to 6, and
							// response 6 raises count to 7 and gives up. That makes at most six
							// requests, about 10 seconds apart.
							if (count <= 6) {
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										getCurrentData();
									}
								}, 10000);
							} else {
								closeDialog();
								mActivity.connectFail();
							}
						}
					} else {
						createTime = strTime;
						if (count <= 6) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									getCurrentData();
								}
							}, 10000);
						} else {
							closeDialog();
							mActivity.connectFail();
						}
					}

				}

			}

			@Override
			public void requestException(int errorCode, Exception e) {
				// A transport error closes the dialog and ends polling, since nothing is
				// rescheduled; code 1 shows the session-timeout text and code 2 the
				// connection-error text.
				closeDialog();
				count++;
				e.printStackTrace();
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
	 * Registers the device under the user's account. Status 1 shows success and opens the
	 * equipment detail screen, clearing the activities above it; any other status shows the
	 * server's message. Either way, it closes the dialog left open by polling.
	 */
	public void bindEquipment(String deviceName, String deviceId) {
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.EquipmentBindUrl);
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("accessToken", NetUtil
				.getAccessToken(mActivity)));
		params.add(new RequestParam("name", deviceName));
		params.add(new RequestParam("sensorId", deviceId));
		HttpUtil.executePost(url, params, new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				closeDialog();
				BaseResponseBean responseBean = JsonUtils.getTResponseBean(
						BaseResponseBean.class, json);
				if (responseBean.getStatus() == 1) {
					ToastUtils.ShowToastMessage("配网成功", mActivity);
					Intent intent = new Intent(mActivity,
							EquipmentDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivity(intent);
				} else {
					ToastUtils.ShowToastMessage(responseBean.getMsg(), mActivity);
				}
			}

			@Override
			public void requestException(int errorCode, Exception e) {
				closeDialog();
				e.printStackTrace();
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

}

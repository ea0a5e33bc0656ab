/*
 * Drives the order form screen: it checks the typed fields and the chosen province and city,
 * copies them into the activity's order bean and opens the confirmation screen. Province and city
 * lists load on a worker thread. The thread stores the parsed response in a shared field and posts
 * a message code to a handler, which fills the spinners. Each list gets a placeholder item at
 * position 0, so position 0 means nothing has been chosen. Picking a province starts the city
 * request, and the two selection listeners keep mSelectedProvince and mSelectedCity in step with
 * the spinners for the confirm check to read.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.ConfirmOrderActivity;
import com.lornelio.life.pai.activitys.MakeOrderActivity;
import com.lornelio.life.pai.activitys.RuleActivity;
import com.lornelio.life.pai.adapters.CityAdapter;
import com.lornelio.life.pai.adapters.ProvinceAdapter;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.CityResponseBean;
import com.lornelio.life.pai.beans.ProvinceResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MakeOrderController {
	private MakeOrderActivity mActivity;
	/**
	 * SUCCESS also serves as the province request code: getDataThread parses ProvinceResponseBean
	 * only when what is SUCCESS, and any other code is parsed as CityResponseBean.
	 */
	private final int SUCCESS = 101; // 获取成功
	private final int FAIL = 102; // 获取失败
	private final int EXCEPTION = 103; // 网络错误
	private final int CITY = 104; // 获取城市

	/**
	 * Null while the city spinner shows the placeholder, and reset to null by the city listener;
	 * confirm refuses to continue while either selection is null.
	 */
	private CityResponseBean.City mSelectedCity; // 当前选择城市
	private ProvinceResponseBean.Province mSelectedProvince; // 当前选择的省份

	public MakeOrderController(MakeOrderActivity makeOrderActivity) {
		this.mActivity = makeOrderActivity;
	}

	public View.OnClickListener getConfirmed() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks below run in a fixed order (name, phone, address, date, province,
				// city), and the first empty one shows its toast and returns, so each tap shows at
				// most one message.
				String userAddress = mActivity.mAddressEt.getText().toString()
						.trim();
				String userExpectWorkStartDate = mActivity.mDateTv.getText()
						.toString().trim();
				String userName = mActivity.mNameEt.getText().toString().trim();
				String userPhone = mActivity.mTelEt.getText().toString().trim();

				if (TextUtils.isEmpty(userName)) {
					ToastUtils.ShowToastMessage(R.string.please_input_name,
							mActivity);
					return;
				}

				if (TextUtils.isEmpty(userPhone)) {
					ToastUtils.ShowToastMessage(R.string.please_input_tel,
							mActivity);
					return;
				}

				if (TextUtils.isEmpty(userAddress)) {
					ToastUtils.ShowToastMessage(R.string.please_input_address,
							mActivity);
					return;
				}

				if (TextUtils.isEmpty(userExpectWorkStartDate)) {
					ToastUtils.ShowToastMessage(R.string.please_select_time,
							mActivity);
					return;
				}

				// Both the spinner position and the stored field are tested, because the field can
				// still be null at a non-zero position if no item was ever reported as selected.
				if (mActivity.mProvinceSp.getSelectedItemPosition() == 0
						|| mSelectedProvince == null) {
					ToastUtils.ShowToastMessage(R.string.please_choose_province,
							mActivity);
					return;
				}
				
				if (mActivity.mCitySp.getSelectedItemPosition() == 0
						|| mSelectedCity == null) {
					ToastUtils.ShowToastMessage(R.string.please_choose_city,
							mActivity);
					return;
				}

				// The filled bean belongs to the activity and is sent as the "order_info" extra,
				// so values from an earlier confirm stay in it until overwritten here.
				mActivity.ob.setUserAddress(userAddress);
				mActivity.ob.setUserExpectWorkStartDate(userExpectWorkStartDate);
				mActivity.ob.setUserName(userName);
				mActivity.ob.setUserPhone(userPhone);
				mActivity.ob.setProvince(mSelectedProvince);
				mActivity.ob.setCity(mSelectedCity);
				
				mActivity.startActivity(new Intent(mActivity,
						ConfirmOrderActivity.class).putExtra("order_info",
						mActivity.ob));
			}
		};
	}

	public View.OnClickListener getBack() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};
	}

	/**
	 * 选择日期
	 */
	public View.OnClickListener getDatePicker() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.showCalendar();
			}
		};
	}

	/**
	 * Written by the worker thread before it posts a message and read by the handler, so it holds
	 * only the most recent parsed response.
	 */
	private BaseResponseBean responseBean;

	// 获取省份列表
	public void getProvince() {
		// The dialog opened here is closed by the handler after whatever message the worker sends.
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.provinceUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request sends no POST parameters and uses the SUCCESS code, so the reply is parsed
		// as a province list.
		new getDataThread(url, params, SUCCESS).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				List<ProvinceResponseBean.Province> provincesList = ((ProvinceResponseBean) responseBean)
						.getData();
				// Adds the placeholder at index 0, which the listeners and the confirm check treat
				// as "nothing chosen"; the real provinces shift to positions 1 and up.
				provincesList.add(0, new ProvinceResponseBean.Province(mActivity.getString(R.string.choose)));
				mActivity.mProvinceSp.setAdapter(new ProvinceAdapter(mActivity,
						android.R.layout.simple_spinner_dropdown_item,
						provincesList));
				break;
			case CITY:
				List<CityResponseBean.City> citiesList = ((CityResponseBean) responseBean)
						.getData();
				citiesList.add(0, new CityResponseBean.City(mActivity.getString(R.string.choose)));
				mActivity.mCitySp
						.setAdapter(new CityAdapter(mActivity,
								android.R.layout.simple_spinner_dropdown_item,
								citiesList));
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			}
			// Runs after every case, including FAIL and EXCEPTION, so each request closes its
			// loading dialog once.
			ResponseDialog.closeLoading();
		}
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

		@Override
		public void run() {
			try {
				// Any thrown error, including a failed parse or a null response, falls to the
				// catch block and is reported as EXCEPTION.
				String jsonString = NetUtil.executePost(url, params);
				responseBean = JsonUtils.getTResponseBean(
						what == SUCCESS ? ProvinceResponseBean.class
								: CityResponseBean.class, jsonString);
				// A status of 1 counts as success; otherwise the server's msg text travels as
				// msg.obj and is shown as a toast.
				if (responseBean.getStatus() == 1) {
					handler.sendEmptyMessage(what);
				} else
					handler.sendMessage(handler.obtainMessage(FAIL, responseBean.getMsg()));
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}

	public AdapterView.OnItemSelectedListener getProvinceSelected() {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing the placeholder province leaves the city spinner holding only its own
				// placeholder and clears the stored province.
				if (position == 0) {
					List<CityResponseBean.City> citiesList = new ArrayList<CityResponseBean.City>();
					citiesList.add(0, new CityResponseBean.City(mActivity.getString(R.string.choose)));
					mActivity.mCitySp
							.setAdapter(new CityAdapter(mActivity,
									android.R.layout.simple_spinner_dropdown_item,
									citiesList));					
					mSelectedProvince = null;
				} else {
					ResponseDialog.showLoading(mActivity);
					// The province id goes into the query string: for a province whose id is 5,
					// the URL ends with cityUrl followed by "?provincesId=5".
					String url = mActivity.getString(Config.getServer())
							+ mActivity.getString(R.string.cityUrl)
							+ "?provincesId="
							+ ((ProvinceAdapter) parent.getAdapter())
									.getItem(position).getId();
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					new getDataThread(url, params, CITY).start();
					// The province is stored at once, before its cities arrive, while
					// mSelectedCity stays at its last value until the city listener fires again.
					mSelectedProvince = ((ProvinceAdapter) parent.getAdapter()).getItem(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
	}
	
	public AdapterView.OnItemSelectedListener getCitySelected() {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the placeholder inserted by the handler or by the province
				// listener.
				if (position == 0) {
					mSelectedCity = null;								
				} else {
					mSelectedCity = ((CityAdapter) parent.getAdapter()).getItem(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		};
	}
	
	/**
	 * 设置我已同意按钮点击事件
	 */
	public CompoundButton.OnCheckedChangeListener getAgree() {
		return new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The confirm button is enabled only while the agreement box is checked.
				mActivity.mConfrimBtn.setEnabled(isChecked);
			}
		};
	}
	
	/**
	 * 跳转免责声明
	 */
	public View.OnClickListener jumpToRule() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, RuleActivity.class));
			}
		};
	}
}

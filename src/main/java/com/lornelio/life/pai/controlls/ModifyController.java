/*
 * Drives the profile-editing screen of ModifyActivity. Click listeners read and check the input
 * fields, keep the values in fields, show a loading dialog and start a getDataThread that posts
 * the form to the server. The thread parses the JSON reply and passes it to handler as a Message.
 * Its what is the request code on status 1, FAIL on any other status, or EXCEPTION when the post
 * or parsing throws. Success cases copy the kept values into the cached user info, save it with
 * LocalData and finish the activity, while CITY and SUCCESS_P fill the spinners that feed
 * mSelectedProvince and mSelectedCity.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.ModifyActivity;
import com.lornelio.life.pai.adapters.CityAdapter;
import com.lornelio.life.pai.adapters.ProvinceAdapter;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.CityResponseBean;
import com.lornelio.life.pai.beans.CityResponseBean.City;
import com.lornelio.life.pai.beans.ProvinceResponseBean;
import com.lornelio.life.pai.beans.ProvinceResponseBean.Province;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.MD5Util;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.PreferencesUtils;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ModifyController {
	/**
	 * Message codes: each request code is both the worker's what and the handler case that applies
	 * its result, so they must stay distinct. FAIL and EXCEPTION are produced only by
	 * getDataThread, for a status other than 1 and for a thrown error.
	 */
	private final int SUCCESS = 101, FAIL = 102, EXCEPTION = 103,
			MODIFY_NAME = 104, MODIFY_MY_NAME = 108, MODIFY_MY_ADD = 203,
			MODIFY_SEX = 202, MODIFY_ADDRESS = 105, MODIFY_PWD = 106,
			CITY = 200, SUCCESS_P = 201, MODIFY_TEL = 204;
	private ModifyActivity mActivity;
	/**
	 * Cached copy loaded once at construction. Each success case edits it and writes it back with
	 * LocalData.setUserInfo, so later saves on the same controller build on earlier ones.
	 */
	private UserInfoResponseBean.Data userInfo;
	/**
	 * Holds the last reply the handler received. For EXCEPTION messages obj is empty, so it
	 * becomes null.
	 */
	public BaseResponseBean responseBean;
	/**
	 * Input values captured by the click listeners before a request starts. The handler reads them
	 * again when the reply arrives, so they must still hold what was sent.
	 */
	protected String mOldPwdString;
	protected String mNewPwdString;
	protected String mAgaPwdString;
	protected String mNameString;
	protected String mMyNameString;
	protected String mTelString;
	protected String mSex;
	protected String mDetailAddressString;
	/**
	 * Set by the spinner listeners and null while the placeholder at position 0 is chosen.
	 * getSaveMyAdd refuses to save while either is null.
	 */
	private Province mSelectedProvince;
	private City mSelectedCity;

	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * creates the controller. All UI work for replies happens here, not in getDataThread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 应答由子线程经 msg.obj 交来，不读别的请求写下的
			responseBean = (BaseResponseBean) msg.obj;
			// Every branch reaches closeLoading at the end, so the dialog opened by any request is
			// closed whatever the outcome.
			switch (msg.what) {
			case FAIL:
				// Status -1 is shown through mWrongTv instead of a toast. getSavePwd hides that
				// view again before each attempt.
				if (responseBean.getStatus() == -1) {
					mActivity.mWrongTv.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.ShowToastMessage(responseBean.getMsg(), mActivity);
				}
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			case MODIFY_NAME:
				ToastUtils.ShowToastMessage(R.string.modify_name_success,
						mActivity);
				// Stores the name that was sent, kept in mNameString, not a value taken from the
				// reply.
				userInfo.setMemberName(mNameString);
				LocalData.setUserInfo(mActivity, userInfo);
				mActivity.finish();
				break;
			case MODIFY_MY_NAME:
				ToastUtils.ShowToastMessage(R.string.modify_nickname_success,
						mActivity);
				userInfo.setNickName(mMyNameString);
				LocalData.setUserInfo(mActivity, userInfo);
				mActivity.finish();
				break;
			case MODIFY_SEX:
				ToastUtils.ShowToastMessage(R.string.modify_sex_success,
						mActivity);
				userInfo.setSex(mSex);
				LocalData.setUserInfo(mActivity, userInfo);
				mActivity.finish();
				break;
			case MODIFY_MY_ADD:
				ToastUtils.ShowToastMessage(R.string.modify_my_add_success,
						mActivity);
				userInfo.setProvinceId(mSelectedProvince.getId());
				userInfo.setCityId(mSelectedCity.getId());
				// Area is the two names joined with no separator: province "Hubei" and city
				// "Wuhan" give "HubeiWuhan", matching what modifyMyAdd sent.
				userInfo.setArea(mSelectedProvince.getProvincename()
						+ mSelectedCity.getCityname());
				LocalData.setUserInfo(mActivity, userInfo);
				mActivity.finish();
				break;
			case MODIFY_ADDRESS:
				ToastUtils.ShowToastMessage(R.string.modify_address_success,
						mActivity);
				userInfo.setAddress(mDetailAddressString);
				LocalData.setUserInfo(mActivity, userInfo);
				mActivity.finish();
				break;
			case MODIFY_PWD:
				ToastUtils.ShowToastMessage(R.string.modify_pwd_success,
						mActivity);
				// 自动登录用新密码
				PreferencesUtils.putString(mActivity, "pwd", MD5Util.parseToMd5(mNewPwdString));
				mActivity.finish();
				break;
			case MODIFY_TEL:
				ToastUtils.ShowToastMessage(R.string.modify_tel_success,
						mActivity);
				// The phone is also written under the "tel" preference key, besides the cached
				// user info.
				userInfo.setMemberPhone(mTelString);
				LocalData.setUserInfo(mActivity, userInfo);
				PreferencesUtils.putString(mActivity, "tel", mTelString);
				mActivity.finish();
				break;
			
			case CITY:
				List<City> citiesList = ((CityResponseBean) responseBean)
						.getData();
				// A placeholder built only from the choose text goes to index 0. This is why the
				// selection listeners treat position 0 as no choice.
				citiesList.add(
						0,
						new City(mActivity.getString(R.string.choose)));
				mActivity.mCitySp
						.setAdapter(new CityAdapter(mActivity,
								android.R.layout.simple_spinner_dropdown_item,
								citiesList));
				// Preselects the city saved in local user info. The first entry with that id wins,
				// and if none matches the spinner stays on the placeholder at position 0.
				int cityId = LocalData.getUserInfo(mActivity).getCityId();
				for (int i = 0; i < citiesList.size(); i++) {
					if (citiesList.get(i).getId() == cityId) {
						mActivity.mCitySp.setSelection(i);
						break;
					}
				}
				break;
			case SUCCESS_P:
				List<Province> provincesList = ((ProvinceResponseBean) responseBean)
						.getData();
				provincesList.add(0, new Province(mActivity
						.getString(R.string.choose)));
				mActivity.mProvinceSp
						.setAdapter(new ProvinceAdapter(mActivity,
								android.R.layout.simple_spinner_dropdown_item,
								provincesList));
				// Same preselection for the province. Selecting a non-zero position here makes
				// getProvinceSelected load that province's cities.
				int proviceId = LocalData.getUserInfo(mActivity).getProvinceId();
				for (int i = 0; i < provincesList.size(); i++) {
					if (provincesList.get(i).getId() == proviceId) {
						mActivity.mProvinceSp.setSelection(i);
						break;
					}
				}
				break;
			default:
				break;
			}
			ResponseDialog.closeLoading();
		}
	};

	/**
	 * Needs the activity whose views the listeners touch. The user info is read here only once.
	 */
	public ModifyController(ModifyActivity activity) {
		mActivity = activity;
		userInfo = LocalData.getUserInfo(mActivity);
	}

	public View.OnClickListener getBack() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};
	}

	public OnClickListener getClearOldPwd() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.mOldPwdEt.setText("");
			}
		};
	}
	
	public OnClickListener getClearNewPwd() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.mNewPwdEt.setText("");
			}
		};
	}
	
	public OnClickListener getClearAgPwd() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.mAgainEt.setText("");
			}
		};
	}
	
	public OnClickListener getNameClear() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.mNameEt.setText("");
			}
		};
	}
	
	public OnClickListener getSaveName() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trims the input and sends only non-empty names. The trimmed value stays in
				// mNameString for the handler.
				mNameString = mActivity.mNameEt.getText().toString().trim();
				if(!TextUtils.isEmpty(mNameString)){
					modifyName();
				}else{
					ToastUtils.ShowToastMessage(R.string.please_input_name, mActivity);
				}
			}
		};
	}
	
	public OnClickListener getSaveAdd() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDetailAddressString = mActivity.mDetailAddressEt.getText().toString().trim();
				if(!TextUtils.isEmpty(mDetailAddressString)){
					modifyAddress();
				}else{
					ToastUtils.ShowToastMessage(R.string.please_input_address, mActivity);
				}
			}
		};
	}
	
	public OnClickListener getSavePwd() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the wrong-password hint first, so a previous -1 reply does not stay
				// visible. The old, new and repeat fields are then checked in that order, and the
				// first empty one gets a toast.
				mActivity.mWrongTv.setVisibility(View.GONE);
				mOldPwdString = mActivity.mOldPwdEt.getText().toString().trim();
				mNewPwdString = mActivity.mNewPwdEt.getText().toString().trim();
				mAgaPwdString = mActivity.mAgainEt.getText().toString().trim();
				if(TextUtils.isEmpty(mOldPwdString)){
					ToastUtils.ShowToastMessage(R.string.please_input_oldpwd, mActivity);
				}else if(TextUtils.isEmpty(mNewPwdString)){
					ToastUtils.ShowToastMessage(R.string.please_input_newpwd, mActivity);
				}else if(TextUtils.isEmpty(mAgaPwdString)){
					ToastUtils.ShowToastMessage(R.string.please_input_agapwd, mActivity);
				}else{
					modifyPwd();
				}
			}
		};
	}

	protected void modifyPwd() {
		// The new and repeated passwords must match exactly after trimming. Old and new are sent
		// only as MD5 hashes from MD5Util.
		if(mNewPwdString.equals(mAgaPwdString)){
			ResponseDialog.showLoading(mActivity);
			String url = mActivity.getString(Config.getServer())
					+ mActivity.getString(R.string.editPwdUrl);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("accessToken", NetUtil
					.getAccessToken(mActivity)));
			params.add(NetUtil.createParam("opassword",
					MD5Util.parseToMd5(mOldPwdString)));
			params.add(NetUtil.createParam("password",
					MD5Util.parseToMd5(mNewPwdString)));
			new getDataThread(url, params, MODIFY_PWD).start();
		}else{
			ToastUtils.ShowToastMessage(R.string.differ_pwd, mActivity);
		}
		
	}
	
	public void modifyName() {
		// Starts the request without validating, so callers set mNameString first, as getSaveName
		// does. The URL is the server base string followed by the endpoint string resource.
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.editNameUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
		params.add(NetUtil.createParam("memberName", mNameString));
		new getDataThread(url, params, MODIFY_NAME).start();
	}
	
	public void modifyMyName() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.editNickNameUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
		params.add(NetUtil.createParam("nickname", mMyNameString));
		new getDataThread(url, params, MODIFY_MY_NAME).start();
	}
	
	public void modifySex() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.editSexUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
		params.add(NetUtil.createParam("sex", mSex));
		new getDataThread(url, params, MODIFY_SEX).start();
	}
	
	public void modifyMyAdd() {
		// Sends the ids and joined names of the selected province and city. Both must be non-null,
		// which getSaveMyAdd checks before calling.
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.editAreaUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
		params.add(NetUtil.createParam("provinceId", mSelectedProvince.getId()));
		params.add(NetUtil.createParam("cityId", mSelectedCity.getId()));
		params.add(NetUtil.createParam("area",mSelectedProvince.getProvincename()
				+ mSelectedCity.getCityname()));
		new getDataThread(url, params, MODIFY_MY_ADD).start();
	}
	
	public void modifyAddress() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.editAddressUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
		params.add(NetUtil.createParam("address", mDetailAddressString));
		new getDataThread(url, params, MODIFY_ADDRESS).start();
	}

	public OnClickListener getMyNameClear() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.mMyNameEt.setText("");
			}
		};
	}

	public OnClickListener getSaveMyName() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMyNameString = mActivity.mMyNameEt.getText().toString().trim();
				if(!TextUtils.isEmpty(mMyNameString)){
					modifyMyName();
				}else{
					ToastUtils.ShowToastMessage(R.string.please_input_my_name, mActivity);
				}
			}
		};
	}

	public OnClickListener getTelClear() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.mTelEt.setText("");
			}
		};
	}

	public OnClickListener getSaveTel() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This save builds its request inline rather than through a modify method. An
				// empty trimmed number only shows a toast.
				mTelString = mActivity.mTelEt.getText().toString().trim();
				if (!TextUtils.isEmpty(mTelString)) {
					ResponseDialog.showLoading(mActivity);
					String url = mActivity.getString(Config.getServer())
							+ mActivity.getString(R.string.editTelUrl);
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
					params.add(NetUtil.createParam("memberPhone", mTelString));
					new getDataThread(url, params, MODIFY_TEL).start();
				} else {
					ToastUtils.ShowToastMessage(R.string.please_input_tel, mActivity);
				}
			}
		};
	}

	public OnClickListener getSaveSex() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected text is stored before the check but is sent only when the selected
				// item id is not 0. Id 0 is taken to mean no choice.
				mSex = mActivity.mSexSp.getSelectedItem().toString().trim();
				if(mActivity.mSexSp.getSelectedItemId() != 0){
					modifySex();
				}else{
					ToastUtils.ShowToastMessage(R.string.please_input_sex, mActivity);
				}
			}
		};
	}

	public OnClickListener getSaveMyAdd() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Province is checked before city, so only the first missing choice is reported.
				if(mActivity.mProvinceSp.getSelectedItemPosition() == 0 || mSelectedProvince == null){
					ToastUtils.ShowToastMessage(R.string.please_choose_province, mActivity);
				}else if(mActivity.mCitySp.getSelectedItemPosition() == 0 || mSelectedCity == null){
					ToastUtils.ShowToastMessage(R.string.please_choose_city, mActivity);
				}else{
					modifyMyAdd();
				}
			}
		};
	}

	public void getProvince() {
		// Loads the province list with no parameters. The reply goes to the SUCCESS_P case, which
		// fills the province spinner.
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.provinceUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		new getDataThread(url, params, SUCCESS_P).start();
	}

	public OnItemSelectedListener getProvinceSelected() {
		return	 new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing the placeholder resets the city spinner to a list holding only the
				// placeholder, and clears the province.
				if (position == 0) {
					List<City> citiesList = new ArrayList<City>();
					citiesList.add(0, new City(mActivity
							.getString(R.string.choose)));
					mActivity.mCitySp
							.setAdapter(new CityAdapter(mActivity,
									android.R.layout.simple_spinner_dropdown_item,
									citiesList));
					mSelectedProvince = null;
				} else {
					ResponseDialog.showLoading(mActivity);
					// The province id travels as a query parameter on the URL while the POST body
					// stays empty. For example, id 5 appends ?provincesId=5.
					String url = mActivity.getString(Config.getServer())
							+ mActivity.getString(R.string.cityUrl)
							+ "?provincesId="
							+ ((ProvinceAdapter) parent.getAdapter())
									.getItem(position).getId();
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					new getDataThread(url, params, CITY).start();
					// Recorded after the thread starts. The CITY case does not read it, so this
					// order does not affect how the reply is handled.
					mSelectedProvince = ((ProvinceAdapter) parent.getAdapter())
							.getItem(position);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
	}

	public OnItemSelectedListener getCitySelected() {
		return new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the placeholder, so it clears the city.
				if (position == 0) {
					mSelectedCity = null;
				} else {
					mSelectedCity = ((CityAdapter) parent.getAdapter())
							.getItem(position);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
	}

	/**
	 * Background worker for one request. It holds the url, the form params and the request code,
	 * which decides both how the reply is parsed and which handler case receives it.
	 */
	class getDataThread extends Thread {

		private String url;
		private ArrayList<NameValuePair> params;
		private int what;
		public getDataThread(String url,
				ArrayList<NameValuePair> params, int what) {
			this.url = url;
			this.params = params;
			this.what = what;
		}
		
		@Override
		public void run() {
			try {
				// Blocking post, run on this worker thread rather than on the handler's thread.
				String jsonString = NetUtil.executePost(url, params);
				BaseResponseBean bean;
				// City and province replies need their typed beans so the handler can cast them
				// and read getData. Every other request needs only status and message.
				switch (what) {
				case CITY:
					bean = JsonUtils.getTResponseBean(
							CityResponseBean.class, jsonString);
					break;
				case SUCCESS_P:
					bean = JsonUtils.getTResponseBean(
							ProvinceResponseBean.class, jsonString);
					break;
				default:
					bean = JsonUtils.getBaseResponseBean(jsonString);
				}

				// Only status 1 counts as success. Any other status is sent as FAIL with the bean,
				// so the handler can read its status and message.
				if (bean.getStatus() == 1) {
					handler.sendMessage(handler.obtainMessage(what, bean));
				} else {
					Message msg = handler.obtainMessage();
					msg.what = FAIL;
					msg.obj = bean;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// A throw from the post, from parsing or from a null bean lands here and sends
				// EXCEPTION with no object, which the handler shows as a network toast.
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}
}

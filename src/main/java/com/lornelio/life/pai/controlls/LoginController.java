/*
 * Drives the login screen: phone-and-password login, third-party sign-in through ThirdPartyLogin,
 * and the links to registration and password recovery. Each login posts form parameters on a
 * getDataThread worker, which parses the reply into the shared responseBean field and sends a
 * message code to handler. The handler then runs on the main thread, saves the user and login
 * state to preferences and LocalData, and routes to the previous screen, MainActivity or
 * CompleteProfileActivity. Third-party logins go through checkThird, which records the platform
 * type and union id in fields that the CHECK branch reads later.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.CompleteProfileActivity;
import com.lornelio.life.pai.activitys.ForgetPwdActivity;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.activitys.RegisterActivity;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.MD5Util;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.PreferencesUtils;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ThirdPartyLogin;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;

public class LoginController {
	public LoginActivity mActivity;
	/**
	 * Message codes. SUCCESS marks a phone login and CHECK a third-party check, and the worker
	 * passes either one on when the reply status is 1 or 2. FAIL covers any other status, and
	 * EXCEPTION covers a thrown error.
	 */
	private final int SUCCESS = 101;
	private final int FAIL = 102;
	private final int EXCEPTION = 103;
	private final int CHECK = 104;
	private String mTel;
	private String mPwd;
	private ThirdPartyLogin thirdPartyLogin;
	/**
	 * Written by the worker thread before it sends its message, then read by handler on the main
	 * thread.
	 */
	private UserInfoResponseBean responseBean;
	private String password;
	private int type;
	private String union;
	public LoginController(LoginActivity activity) {
		mActivity = activity;
		thirdPartyLogin = new ThirdPartyLogin(mActivity);
		// WeChat sign-ins are checked as type 1 with the "unionid" entry of the auth result, and
		// QQ sign-ins as type 2 with the platform's stored user id.
		thirdPartyLogin.setOnSuccess(new ThirdPartyLogin.OnAuthSuccess() {

			@Override
			public void onWechatSuccess(Platform platform,
					HashMap<String, Object> res) {
				checkThird(1,(String) res.get("unionid"), res);
			}

			@Override
			public void onQQSuccess(Platform platform,
					HashMap<String, Object> res) {
				checkThird(2, platform.getDb().getUserId(), res);
			}
		});
	}

	public View.OnClickListener getBackListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					mActivity.finish();
				}
			}
		};
	}
	
	/**
	 * All three social buttons share the same ThirdPartyLogin instance as their listener, so it
	 * decides from the clicked view which platform to authorize.
	 */
	public View.OnClickListener getMMLogin(){
		return thirdPartyLogin;
	}
	
	public View.OnClickListener getWeiboLogin(){
		return thirdPartyLogin;
	}
	
	public View.OnClickListener getQQLogin(){
		return thirdPartyLogin;
	}
	
	public View.OnClickListener getForgetPwd() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, ForgetPwdActivity.class));
			}
		};
	}
	public View.OnClickListener getReg() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, RegisterActivity.class));
				// Finishing here means leaving registration does not return to this login screen.
				mActivity.finish();
			}
		};
	}

	private void checkThird(int platform, String union, HashMap<String, Object> hashMap){
		ResponseDialog.showLoading(mActivity);
		this.type = platform;
		this.union = union;
		// The endpoint is the server base string resource followed by the check-third path
		// resource.
		String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.checkThirdUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("type", platform));
		params.add(NetUtil.createParam("union", union));
		// Every entry of the platform's auth result is forwarded as a parameter alongside type and
		// union.
		for(String key:hashMap.keySet())
			params.add(NetUtil.createParam(key, hashMap.get(key)));
		new getDataThread(url, params, CHECK).start();
	}
	/**
	 * 手机号 + 密码登录，密码以MD5提交
	 */
	public void login(String tel, String pwd) {
		mTel = tel;
		// Only the MD5 digest is kept, and that digest is what saveLoginInfo later writes to
		// preferences.
		mPwd=MD5Util.parseToMd5(pwd);
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.loginUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("memberPhone", tel));
		params.add(NetUtil.createParam("memberPwd",MD5Util.parseToMd5(pwd)));
		new getDataThread(url, params, SUCCESS).start();
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the looper of the thread that built the controller, so UI calls here are made
		// from that thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Clears the third-party flag so that preferences record a phone login.
				PreferencesUtils.putBoolean(mActivity, "third_login", false);
				Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
				EnjoyApplication.isLogin = true;
				// The server returns a relative avatar path, which is turned into a full URL by
				// prefixing the server base, for example base plus "/img/a.png".
				responseBean.getData().setAvatar(mActivity.getString(Config.getServer()) + responseBean.getData().getAvatar() );
				//本地存储个人数据
				saveUserInfo(responseBean.getData());
				//保存账号、密码
				saveLoginInfo(mTel,mPwd);
				// A price of 1 only closes this screen and returns to the caller. Any other value
				// opens MainActivity on its "mine" tab, with CLEAR_TOP dropping the activities
				// above it.
				if(mActivity.price ==1){
					mActivity.finish();
				}else{
					mActivity.startActivity(new Intent(mActivity, MainActivity.class).putExtra("flag", "mine").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					mActivity.finish();
				}
				break; 
			case FAIL:
			case EXCEPTION:
				Toast.makeText(mActivity,R.string.login_error, Toast.LENGTH_SHORT).show();
				break;
			case CHECK:
				// The platform and union id are saved before the status is checked, so they
				// persist even when the user is sent on to complete a profile.
				PreferencesUtils.putBoolean(mActivity, "third_login", true);
				PreferencesUtils.putInt(mActivity, "third_type", type);
				PreferencesUtils.putString(mActivity, "third_union", union);
				ResponseDialog.closeLoading();
				if(responseBean.getStatus() == 1){
					Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
					EnjoyApplication.isLogin = true;
					responseBean.getData().setAvatar(mActivity.getString(Config.getServer()) + responseBean.getData().getAvatar() );
					//本地存储个人数据
					saveUserInfo(responseBean.getData());
					Log.i("price", ""+mActivity.price);
					if(mActivity.price ==1){
						mActivity.finish();
					}else{
						mActivity.startActivity(new Intent(mActivity, MainActivity.class).putExtra("flag", "mine").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						mActivity.finish();
					}
				}else if(responseBean.getStatus() == 2){
					mActivity.startActivity(new Intent(mActivity, CompleteProfileActivity.class)
					.putExtra("type", type)
					.putExtra("union", union));
					mActivity.finish();
				}
				break;
			default:
				break;
			}
			// Closing the dialog after the switch covers every code, including ones no branch
			// handles.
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
				String jsonString = NetUtil.executePost(url, params);
				Message msg = handler.obtainMessage();
				responseBean = JsonUtils.getTResponseBean(
						UserInfoResponseBean.class, jsonString);
				// Statuses 1 and 2 both forward the requested code unchanged, and the handler
				// tells them apart by reading responseBean again.
				if (responseBean.getStatus() == 1) {
					msg.what = what;
					handler.sendMessage(msg);
				} else if(responseBean.getStatus() == 2){
					msg.what = what;
					handler.sendMessage(msg);
				}else {
					msg.what = FAIL;
					// The server's message travels in obj with the FAIL code.
					msg.obj = responseBean.getMsg();
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
		}
	}
	/**
	 * 保存登录账号信息
	 * @param tel
	 * @param pwd
	 */
	private void saveLoginInfo(String tel,String pwd) {
		PreferencesUtils.putString(mActivity, "tel", tel);
		PreferencesUtils.putString(mActivity, "pwd", pwd);
	}
	
	public View.OnClickListener getLogin() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = mActivity.mTelEt.getText().toString();
				String pwd = mActivity.mPwdEt.getText().toString();
				
				password = pwd;
				// The phone number is checked before the password, so only one prompt is shown at
				// a time.
				if(TextUtils.isEmpty(tel)){
					ToastUtils.ShowToastMessage(R.string.please_input_tel, mActivity);
				}else if(TextUtils.isEmpty(pwd)){
					ToastUtils.ShowToastMessage(R.string.please_input_pwd, mActivity);
				}else{
					login(tel,pwd);
				}
			}
		};
	}
	
	protected void saveUserInfo(Object data) {
		// The caller must pass a UserInfoResponseBean.Data, or this cast throws.
		LocalData.setUserInfo(mActivity, (UserInfoResponseBean.Data)data);
	}
}

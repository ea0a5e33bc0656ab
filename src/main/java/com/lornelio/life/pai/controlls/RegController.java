/*
 * Drives the registration screen: it checks the phone, password and code fields, posts the
 * registration, and on success logs in at once with the same credentials, then stores the returned
 * user data and opens UserInfoActivity. WeChat or QQ sign-in results go to a check endpoint
 * instead. There, status 1 logs the user in directly, and status 2 opens CompleteProfileActivity
 * with the remembered platform code and account id. Each request runs on a getDataThread that
 * posts a message tagged with a request code to the handler, which dispatches on that code and
 * closes the loading dialog. The phone and password fields are shared state: getReg or getSendCode
 * fill them before reg, sendCode and the follow-up login read them.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.CompleteProfileActivity;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.RegisterActivity;
import com.lornelio.life.pai.activitys.UserInfoActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.MD5Util;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ThirdPartyLogin;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;
import com.lornelio.life.pai.views.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;

public class RegController {

    private RegisterActivity mActivity;
    /**
     * Request codes: each request hands one to getDataThread, which returns it as msg.what when
     * the reply succeeds; FAIL and EXCEPTION replace it on error.
     */
    private final int SUCCESS = 101;
    private final int SUCCESS_VERIFY = 555;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    private final int LOGIN = 104;
    private final int CHECK = 105;
    /**
     * Filled by the click listeners from the input fields; the SUCCESS branch reuses the phone and
     * the unhashed password to log in right after registering.
     */
    protected String mTelString;
    protected String mPwdString;
    protected String mVerString;
    /**
     * Platform code (1 for the WeChat callback, 2 for QQ) and account id from the last third-party
     * check, kept until the handler forwards them to CompleteProfileActivity on status 2.
     */
    private int type;
    private String union;

    public RegController(RegisterActivity registerActivity) {
        super();
        mActivity = registerActivity;
        // A single ThirdPartyLogin object is the click listener for all the social buttons, and
        // both of its callbacks lead into checkThird.
        thirdPartyLogin = new ThirdPartyLogin(mActivity);
        thirdPartyLogin.setOnSuccess(new ThirdPartyLogin.OnAuthSuccess() {

            @Override
            public void onWechatSuccess(Platform platform, HashMap<String, Object> res) {
                // WeChat is identified by the unionid value from the auth result, QQ by the user
                // id stored in the platform database.
                checkThird(1, (String)res.get("unionid"), res);
            }

            @Override
            public void onQQSuccess(Platform platform, HashMap<String, Object> res) {
                checkThird(2, platform.getDb().getUserId(), res);
            }
        });
    }
    
    /**
     * Posts the platform code, the account id and every entry of the auth result as form
     * parameters, tagged CHECK so the worker parses the reply into a UserInfoResponseBean; type
     * and union are stored here because the handler needs them only later.
     */
    private void checkThird(int platform, String union,HashMap<String, Object> hashMap){
        ResponseDialog.showLoading(mActivity);
        type = platform;
        this.union = union;
        
        String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.checkThirdUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("type", platform));
        params.add(NetUtil.createParam("union", union));
        // Auth result entries are added after type and union, so a result key with either name
        // adds a second parameter of that name rather than replacing it.
        for (String key : hashMap.keySet()) {
            params.add(NetUtil.createParam(key, hashMap.get(key)));
        }
        new getDataThread(url, params, CHECK).start();
    }

    /**
     * Opens LoginActivity explicitly and finishes this screen, whereas getLogin only performs a
     * back press.
     */
    public View.OnClickListener getBackListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                mActivity.finish();
            }
        };
    }

    public View.OnClickListener getLogin() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        };
    }

    private ThirdPartyLogin thirdPartyLogin;

    /**
     * All three getters return the same ThirdPartyLogin object, so telling the platforms apart
     * happens inside that object.
     */
    public View.OnClickListener getMMLogin() {
        return thirdPartyLogin;
    }

    public View.OnClickListener getWeiboLogin() {
        return thirdPartyLogin;
    }

    public View.OnClickListener getQQLogin() {
        return thirdPartyLogin;
    }

    public View.OnClickListener getReg() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: empty phone, empty
                // password, empty code, then a trimmed password length outside 6 to 20; e.g. a
                // 5-character password shows pwd_rule, and only input passing all four reaches
                // reg().
                mTelString = mActivity.mTelEt.getText().toString().trim();
                mPwdString = mActivity.mPwdEt.getText().toString().trim();
                mVerString=mActivity.mVerfiy.getText().toString().trim();
                if (TextUtils.isEmpty(mTelString)) {
                    ToastUtils.ShowToastMessage(R.string.please_input_tel, mActivity);
                } else if (TextUtils.isEmpty(mPwdString)) {
                    ToastUtils.ShowToastMessage(R.string.please_input_pwd, mActivity);
                }else if (TextUtils.isEmpty(mVerString)) {
                    ToastUtils.ShowToastMessage(R.string.please_complete_code, mActivity);
                }else if (mPwdString.length()<6||mPwdString.length()>20) {
                    ToastUtils.ShowToastMessage(R.string.pwd_rule, mActivity);
                } else {
                    reg();
                }
            }
        };
    }

    /**
     * 提交注册信息
     */
    public void reg() {
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.regUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("memberPhone", mTelString));
        params.add(NetUtil.createParam("vcode", mVerString));
        // The password is sent only as its MD5 hash; the phone and code must already have been
        // read by getReg.
        params.add(NetUtil.createParam("memberPwd", MD5Util.parseToMd5(mPwdString)));
        new getDataThread(url, params,SUCCESS).start();
    }

    /**
     * 登录
     */
    public void login(String userName, String pwd) {
        ResponseDialog.showLoading(mActivity);
        // Same request shape as reg without the code; the raw JSON of a successful reply is parsed
        // again later by saveUserInfo(String).
        String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.loginUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("memberPhone", userName));
        params.add(NetUtil.createParam("memberPwd", MD5Util.parseToMd5(pwd)));
        new getDataThread(url, params,LOGIN).start();
    }

    /**
     * 获取线程
     */
    class getDataThread extends Thread {

        private ArrayList<NameValuePair> params;
        private String url;
        private int what;

        public getDataThread(String url, ArrayList<NameValuePair> params, int what) {
            this.url = url;
            this.params = params;
            this.what = what;
        }

        @Override
        public void run() {
            try {
                // The blocking POST runs here, off the thread that owns the handler; all UI work
                // is left to the handler.
                String jsonString = NetUtil.executePost(url, params);
                BaseResponseBean responseBean;
                // Only the CHECK reply is parsed into a UserInfoResponseBean, because its handler
                // needs the user data; the other requests need only the status and message.
                if(what==CHECK){
                    responseBean = JsonUtils.getTResponseBean(UserInfoResponseBean.class, jsonString);
                }else{                    
                responseBean = JsonUtils.getBaseResponseBean(jsonString);
                }
                Message msg = handler.obtainMessage();
                // Status 1 is success for every request, and status 2 also counts for CHECK; since
                // && binds tighter than ||, a status-2 reply to a LOGIN request goes to FAIL with
                // the server's message.
                if (responseBean.getStatus() == 1 || what == CHECK && responseBean.getStatus() == 2) {
                    msg.what = what;
                    msg.obj = what == CHECK ? responseBean : jsonString;// 第三方检查带解析好的应答
                    handler.sendMessage(msg);
                } else {
                    msg.what = FAIL;
                    msg.obj = responseBean.getMsg();
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                // Any exception from the network call or from parsing becomes a generic EXCEPTION
                // message with no server text.
                handler.sendEmptyMessage(EXCEPTION);
                e.printStackTrace();
            }

        }
    }

    /**
     * 处理返回结果
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Every branch ends by closing the loading dialog, including SUCCESS_VERIFY, for which
        // sendCode opened none.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CHECK:
                // 用这条应答自己的数据：对话框延时关闭前，别的请求可能已应答
                final UserInfoResponseBean checkBean = (UserInfoResponseBean) msg.obj;
                if (checkBean.getStatus() == 1) {
                    // The login flag, the stored user data and the navigation all wait until the
                    // 2-second success dialog is dismissed.
                    CommonDialog.getDialog(mActivity, false, mActivity.getString(R.string.login_success), 2000, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EnjoyApplication.isLogin = true;
                            saveUserInfo(checkBean.getData());
                            mActivity.startActivity(new Intent(mActivity, UserInfoActivity.class));
                            mActivity.finish();
                        }
                    });
                }else if(checkBean.getStatus() == 2){
                    // A third-party account that still needs its profile: CompleteProfileActivity
                    // gets the platform code and id saved by checkThird, and this screen stays
                    // open.
                    mActivity.startActivity(new Intent(mActivity,CompleteProfileActivity.class).putExtra("type", type).putExtra("union", union));
                }
                break;
            case SUCCESS_VERIFY:
                ToastUtils.ShowToastMessage(R.string.code_send, mActivity);
                break;
            case SUCCESS:
                ToastUtils.ShowToastMessage(R.string.reg_success, mActivity);
                // Registration success starts an automatic login with the same phone and unhashed
                // password, which login hashes itself.
                login(mTelString, mPwdString);
                break;
            case LOGIN:
                EnjoyApplication.isLogin = true;
                // A String argument selects the overload that parses JSON, while the CHECK branch
                // passes a Data object and so reaches the Object overload.
                saveUserInfo((String)msg.obj);
                mActivity.startActivity(new Intent(mActivity, UserInfoActivity.class));
                mActivity.finish();
                break;
            case FAIL:
                ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
                break;
            case EXCEPTION:
                ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                break;
            }
            ResponseDialog.closeLoading();
        };
    };

    /**
     * 保存用户信息
     * 
     * @param str
     */
    protected void saveUserInfo(String str) {
        // Parses the full login reply and stores only its data part.
        UserInfoResponseBean responseBean = JsonUtils.getTResponseBean(UserInfoResponseBean.class, str);
        LocalData.setUserInfo(mActivity, responseBean.getData());
    }

    /**
     * 保存用户信息
     * 
     * @param obj
     */
    protected void saveUserInfo(Object obj) {
        // Expects a UserInfoResponseBean.Data and throws ClassCastException for any other type.
        UserInfoResponseBean.Data responseBean = (UserInfoResponseBean.Data) obj;
        LocalData.setUserInfo(mActivity, responseBean);
    }

    /**
     * 发送验证码
     */
    public View.OnClickListener getSendCode() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike getReg, the phone is read untrimmed here; the button is disabled only
                // when a valid number is about to be sent, and an invalid number only shows a
                // toast.
                mTelString = mActivity.mTelEt.getText().toString();
                if (!TextUtils.isEmpty(mTelString)) {
                    if (Utils.isPhoneNumber(mTelString)) {
                        v.setEnabled(false);
                        sendCode();
                    } else {
                        ToastUtils.ShowToastMessage(mActivity.getString(R.string.wrong_tel_number), mActivity);
                    }
                } else {
                    ToastUtils.ShowToastMessage(R.string.please_input_tel, mActivity);
                }
            }
        };
    }

    /**
     * 发送验证码请求
     */
    public void sendCode() {
        // No loading dialog is shown, useType is sent as 5, and mActivity.setEnable() runs as soon
        // as the thread starts, without waiting for the reply.
        String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.sendCodeUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("memberPhone", mTelString));
        params.add(NetUtil.createParam("useType", 5));
        new getDataThread(url, params,SUCCESS_VERIFY).start();
        mActivity.setEnable();
    }
}

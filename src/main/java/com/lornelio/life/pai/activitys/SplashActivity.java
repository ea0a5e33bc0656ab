/*
 * Runs the splash screen: it shows a guide pager and may start an automatic login in the
 * background. onCreate leads into goToHomeActivity, which sets up the pager and schedules a 2000
 * ms task. If auto-login is on, it also sends a request right away, either a phone/password login
 * or a third-party check. The request runs on a getDataThread, and its result comes back to
 * handler on the main thread as a SUCCESS, CHECK, FAIL or EXCEPTION message. On success the user
 * data is saved locally; on a failure the stored credentials are cleared and the main page opens.
 */
package com.lornelio.life.pai.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.SplashAdapter;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.PreferencesUtils;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class SplashActivity extends Activity {

    private ViewPager splashViewPager;
    private Handler mHandler;
    /**
     * Message codes shared by getDataThread and handler: SUCCESS or CHECK is sent back as the
     * request's own code when the server status is 1, FAIL when it is not, and EXCEPTION when the
     * request or parsing throws.
     */
    private final int SUCCESS = 101;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    private final int CHECK = 104;

    private UserInfoResponseBean responseBean;
    /** 已调用过 login（自动登录在创建时就已登录，启动页过后不再重复请求、重复打开主页面） */
    private boolean loginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载对应的布局文件
        setContentView(R.layout.activity_splash);
        // The network check runs only when the "notice" preference is true; with no active network
        // it just shows a toast, and every branch still goes on to goToHomeActivity.
        if(PreferencesUtils.getBoolean(this, "notice")){
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if (info == null) {
                ToastUtils.ShowToastMessage(R.string.netExecption, this);
                goToHomeActivity();
            }else{
                goToHomeActivity();
            }
        }else{
            goToHomeActivity();
        }
    }

    private void goToHomeActivity() {
        splashImage();
        // Auto-login starts at once, alongside the 2000 ms splash delay; a third-party account is
        // checked by its type and union id instead of phone and password.
        if (PreferencesUtils.getBoolean(getBaseContext(), "auto_login")) {
            if (PreferencesUtils.getBoolean(getBaseContext(), "third_login")){
                checkThird();
            }else{
                login();
            }
        }
    }

    private void splashImage() {
        splashViewPager = (ViewPager) findViewById(R.id.splash_viewpager);
        SplashAdapter splashAdapter = new SplashAdapter(this);
        splashViewPager.setAdapter(splashAdapter);
        mHandler = new Handler();
        mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                // The "first" flag defaults to true, so on the very first launch the pager becomes
                // visible for the guide pages and login is not called here; the flag is then
                // cleared, so later launches call login after 2000 ms.
                if (PreferencesUtils.getBoolean(SplashActivity.this, "first", true)) {
                    splashViewPager.setVisibility(View.VISIBLE);
                    PreferencesUtils.putBoolean(SplashActivity.this, "first", false);
                }else{
                    login();
                }
            }
        }, 2000);
    }

    public void login(){
        if (loginStarted)
            return;
        loginStarted = true;
        String mTel = PreferencesUtils.getString(this, "tel");
        String mPwd = PreferencesUtils.getString(this, "pwd");
        // Both the stored phone and the password must be non-empty for a request to be sent;
        // otherwise the main page opens at once without logging in.
        if (!TextUtils.isEmpty(mTel) && !TextUtils.isEmpty(mPwd)) {
            String url = getString(Config.getServer()) + getString(R.string.loginUrl);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("memberPhone", mTel));
            params.add(NetUtil.createParam("memberPwd", mPwd));
            // The network call runs off the main thread, and its outcome returns to handler as a
            // message tagged SUCCESS.
            new getDataThread(url, params, SUCCESS).start();
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 检查第三方是否已注册
     */
    private void checkThird(){
        String url = getString(Config.getServer()) + getString(R.string.checkThirdUrl);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // type is read as an int preference and union as a string, both saved by an earlier
        // third-party sign-in.
        params.add(NetUtil.createParam("type", PreferencesUtils.getInt(this, "third_type")));
        params.add(NetUtil.createParam("union", PreferencesUtils.getString(this, "third_union")));
        new getDataThread(url, params, CHECK).start();
    }

    /**
     * The Handler is created on the main thread, so handleMessage runs there and may start
     * activities and write preferences.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    EnjoyApplication.isLogin = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("flag", "mine").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                case CHECK:
                    EnjoyApplication.isLogin = true;
                    // msg.obj holds the parsed UserInfoResponseBean sent by getDataThread; the
                    // avatar path is prefixed with the server address, so a path like "/img/a.png"
                    // becomes server + "/img/a.png", before the user data is stored.
                    responseBean = (UserInfoResponseBean) msg.obj;
                    responseBean.getData().setAvatar(getString(Config.getServer()) + responseBean.getData().getAvatar());
                    saveUserInfo(responseBean.getData());
                    break;
                case FAIL:
                case EXCEPTION:
                    // On a non-1 status or an exception, the stored phone, password and
                    // third-party union id are blanked, so a later login call finds empty
                    // credentials and opens the main page directly.
                    EnjoyApplication.isLogin = false;
                    PreferencesUtils.putString(getBaseContext(), "tel", "");
                    PreferencesUtils.putString(getBaseContext(), "pwd", "");
                    PreferencesUtils.putString(getBaseContext(), "third_union", "");
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Worker thread for one POST: url and params are sent as given, and what is the code reported
     * back on success.
     */
    class getDataThread extends Thread{
        private String url;
        private ArrayList<NameValuePair> params;
        private int what;

        public getDataThread(String url, ArrayList<NameValuePair> params, int what) {
            this.url = url;
            this.params = params;
            this.what = what;
        }

        @Override
        public void run() {
            try {
                String jsonString = NetUtil.executePost(url, params);
                Message msg = handler.obtainMessage();
                // 应答随消息带回主线程，同时进行的两个请求各用各的应答
                UserInfoResponseBean responseBean = JsonUtils.getTResponseBean(UserInfoResponseBean.class, jsonString);
                // Only status 1 counts as success; any other status sends FAIL with the server's
                // message text as obj, which the FAIL branch does not read.
                if (responseBean.getStatus() == 1) {
                    msg.what = what;
                    msg.obj = responseBean;
                    handler.sendMessage(msg);
                } else {
                    msg.what = FAIL;
                    msg.obj = responseBean.getMsg();
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Network errors, parsing errors and a null response bean all end up here and are
                // reported as EXCEPTION, with no obj.
                handler.sendEmptyMessage(EXCEPTION);
                e.printStackTrace();
            }
        }
    }

    /**
     * obj must be a UserInfoResponseBean.Data; any other type fails the cast with
     * ClassCastException.
     */
    protected void saveUserInfo(Object obj){
        LocalData.setUserInfo(this, (UserInfoResponseBean.Data)obj);
    }
}

/*
 * Login screen. initViews reads the price extra, creates LoginController and takes every click
 * listener from it: back, login, three third-party login links, forgot password and register. The
 * phone and password fields are public so code outside the activity can read them. Once the views
 * exist, isLogin prefills the phone field from the "user" preferences.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.LoginController;

public class LoginActivity extends Activity {
    private LoginController mController;

    public EditText mTelEt;
    public EditText mPwdEt;
    /**
     * Static, so the value outlives this instance and is shared by every LoginActivity; it is
     * overwritten from the "smartprice" extra, defaulting to 0, each time the screen is created.
     */
    public static int price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; here it also comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initViews();

        // Runs after initViews, because it writes into mTelEt.
        isLogin();
    }

    private void initViews(){
        price = getIntent().getIntExtra("smartprice",0);
        mController = new LoginController(LoginActivity.this);
        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBackListener());
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.login_activity);
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);

        mTelEt = (EditText) findViewById(R.id.telephone_et);
        mPwdEt = (EditText) findViewById(R.id.pwd_et);
        findViewById(R.id.login_btn).setOnClickListener(mController.getLogin());
        findViewById(R.id.mm_tv).setOnClickListener(mController.getMMLogin());
        findViewById(R.id.qq_tv).setOnClickListener(mController.getQQLogin());
        findViewById(R.id.weibo_tv).setOnClickListener(mController.getWeiboLogin());
        findViewById(R.id.forget_tv).setOnClickListener(mController.getForgetPwd());
        findViewById(R.id.reg_tv).setOnClickListener(mController.getReg());
    }

    public void isLogin(){
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // null when no phone was stored.
        String tel = preferences.getString("tel",null);
        String pwd = preferences.getString("pwd", null);
        // Only the phone goes back into the form; the password field stays as the layout left it.
        mTelEt.setText(tel);
    }
}

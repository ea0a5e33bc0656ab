/*
 * Registration screen that builds a RegController and wires the title, registration, social-login,
 * login and send-code buttons to its listeners. The phone, password and code fields are public.
 * setEnable runs a countdown on the send-code button by reposting a Runnable through one Handler,
 * and onDestroy clears that Handler. Back goes to LoginActivity.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.RegController;

public class RegisterActivity extends Activity {
    private RegController mController;
    public EditText mTelEt, mPwdEt, mVerfiy;
    private Button btnVerify;
    /**
     * Seconds left in the countdown, reset to 60 when it reaches 0.
     */
    private int mCountDown = 60;
    /**
     * Created while the activity is constructed on the main thread, so its runnables run on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    private void initViews() {
        mController = new RegController(this);
        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBackListener());
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.register);
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        mTelEt = (EditText) findViewById(R.id.tel_et);
        mPwdEt = (EditText) findViewById(R.id.password_et);
        mVerfiy=(EditText)findViewById(R.id.verification_code_et);
        findViewById(R.id.reg_btn).setOnClickListener(mController.getReg());
        findViewById(R.id.mm_tv).setOnClickListener(mController.getMMLogin());
        findViewById(R.id.qq_tv).setOnClickListener(mController.getQQLogin());
        findViewById(R.id.weibo_tv).setOnClickListener(mController.getWeiboLogin());
        // The login link uses the same listener as the title back button.
        findViewById(R.id.login_tv).setOnClickListener(mController.getBackListener());
        btnVerify=(Button)findViewById(R.id.verification_btn);
        btnVerify.setOnClickListener(mController.getSendCode());
    }


    @Override
    public void onBackPressed() {
        // Opens LoginActivity explicitly and finishes, rather than only leaving this screen.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止倒计时
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The first tick comes one second after the call, and the button is disabled only from that
     * tick. Each tick decrements the count and reposts itself. The label runs send_code(59),
     * send_code(58), and so on, until the count reaches 0 about 60 s in. Then the button is
     * re-enabled and the count reset. Every call starts its own chain, and each chain decrements
     * the same mCountDown.
     */
    public void setEnable(){


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCountDown--;
                if(mCountDown==0){
                    mCountDown=60;
                    btnVerify.setEnabled(true);
                    // Not reposting is what ends the chain. This call also drops any pending post
                    // of this runnable.
                    handler.removeCallbacks(this);
                    btnVerify.setText(getString(R.string.send_code));
                } else {
                    btnVerify.setEnabled(false);
                    btnVerify.setText(getString(R.string.send_code) + "(" + mCountDown + ")");
                    handler.postDelayed(this, 1000);
                }
            }
        },1000);
    }
}

/*
 * Shows one activity passed in the launching intent under the key "activity", filling in its
 * image, title, start time and HTML content. The back, send-code, submit and sign-up buttons are
 * wired to an ActivityDetailController, and the sign-up button's role depends on the activity's
 * open flag and type. After a successful sign-up, signSuccess swaps the scrolling detail for a
 * confirmation message built from the title, formatted start time and address.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.ActivityListResponseBean;
import com.lornelio.life.pai.controlls.ActivityDetailController;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ActivityDetailActivity extends Activity {

    /**
     * Static, so every instance shares it; each initViews overwrites it with the intent's parcel,
     * and signSuccess reads it back.
     */
    public static ActivityListResponseBean.ActivityData activityData;
    public TextView mTitleTv;
    public LinearLayout mDetailLayout, mSignLayout;
    public EditText mTelEt, mCodeEt, mNameEt;
    public Button mSendCodeBtn, mSubmitBtn;
    private Button signUpBtn;
    public TextView signSuccessTv;
    private LinearLayout signSuccessLayout;
    public ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        initViews();
    }

    private void initViews() {
        activityData = getIntent().getParcelableExtra("activity");
        // With no parcel the screen toasts an error and closes before any view is looked up, so
        // the view fields stay null.
        if (activityData == null) {
            ToastUtils.ShowToastMessage(R.string.error, ActivityDetailActivity.this);
            finish();
            return;
        }
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.activity);
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);

        // The image URL is the server string resource followed by the activity's relative picture
        // path.
        ImageLoader.getInstance().displayImage(getString(Config.getServer()) + activityData.getPhonePicUrl(), (ImageView) findViewById(R.id.activity_iv));
        ((TextView) findViewById(R.id.activity_name_tv)).setText(activityData.getTitle());
        ((TextView) findViewById(R.id.activity_date_tv)).setHint(activityData.getStartTime());
        ((TextView) findViewById(R.id.activity_content_tv)).setText(Html.fromHtml(activityData.getContent()));
        mDetailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        mSignLayout = (LinearLayout) findViewById(R.id.sign_layout);
        mTelEt = (EditText) findViewById(R.id.tel_et);
        mCodeEt = (EditText) findViewById(R.id.code_et);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mSendCodeBtn = (Button) findViewById(R.id.send_code_btn);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        signUpBtn = (Button) findViewById(R.id.sign_up_btn);
        signSuccessTv = (TextView) findViewById(R.id.sign_success_tv);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        signSuccessLayout = (LinearLayout) findViewById(R.id.sign_success_layout);
        ActivityDetailController mController = new ActivityDetailController(this);
        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        mSendCodeBtn.setOnClickListener(mController.getSendCode());
        mSubmitBtn.setOnClickListener(mController.submit());
        
		// Comparing from the literal side means a null open flag counts as closed, and a closed
		// activity's button gets a fixed ended label, white text and is disabled. Type 1 turns it
		// into a join button, and every other open activity keeps the layout's label and signs up
		// instead.
		if (!"1".equals(activityData.getOpenOrClose())) {
			signUpBtn.setText("活动已结束");
			signUpBtn.setTextColor(Color.parseColor("#ffffff"));
			signUpBtn.setEnabled(false);
		} else if(activityData.getActivityType()==1){
		    signUpBtn.setText(R.string.join);
		    signUpBtn.setOnClickListener(mController.join());
        } else {
			signUpBtn.setOnClickListener(mController.signUp());
		}
    }

    public void signSuccess() {
        scrollView.setVisibility(View.GONE);
        signSuccessLayout.setVisibility(View.VISIBLE);
        try {
            // The start time must parse as yyyy-MM-dd HH:mm:ss and is re-rendered with year,
            // month, day, hour and minute suffixes. If parsing fails the stack trace is printed
            // and the success text keeps its layout value, even though the success layout is
            // already shown.
            signSuccessTv.setText(String.format(getString(R.string.sign_success), activityData.getTitle(), DateFormat.format("yyyy年MM月dd日HH时mm分", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activityData.getStartTime())), activityData.getAddress()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

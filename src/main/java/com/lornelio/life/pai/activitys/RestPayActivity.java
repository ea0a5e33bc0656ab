/*
 * Screen for paying the rest of an order that arrives as the "order_info" extra, along with a
 * "star" value. It shows the amount, offers Alipay and MM entries that share the controller's
 * selection listener, and confirms through the controller. The payment result comes back through
 * onNewIntent, which only runs when an intent is delivered to this existing instance. A
 * "pay_finish" value of 0 calls mController.pay().
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.ConfirmOrderResponseBean;
import com.lornelio.life.pai.controlls.RestPayController;
import com.lornelio.life.pai.utils.ToastUtils;

public class RestPayActivity extends Activity {

    private RestPayController mController;
    private TextView mPrePayTv;
    private RelativeLayout mAlipayLayout;
    public RadioButton mAliBtn;
    public RadioButton mMMBtn;
    private RelativeLayout mMMPayLayout;
    private RelativeLayout mOfflineLayout;
    private Button mShareBtn;
    /**
     * Read from the "star" extra, 0 when absent.
     */
    public float mStar;
    /**
     * Until onNewIntent runs, this holds Java's default 0, not -1.
     */
    public int mResultCode;//支付回调结果, -1为未收到结果


    public ConfirmOrderResponseBean.Data mConfirmOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restpay);
        initViews();
    }

    private void initViews() {
        mConfirmOrder = getIntent().getParcelableExtra("order_info");
        // Read before the null check, so it is set even when the screen then finishes.
        mStar = getIntent().getFloatExtra("star", 0f);
        // Without the order there is no amount to show, so the screen closes before the controller
        // is built.
        if (mConfirmOrder == null) {
            ToastUtils.ShowToastMessage(R.string.miss_param, RestPayActivity.this);
            finish();
            return;
        }
        mController = new RestPayController(this);
        //初始化顶部的Title,初始化底部确认按钮

        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.pay_rest);
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        Button mDownConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mDownConfirmBtn.setText(R.string.rest_pay);
        mDownConfirmBtn.setOnClickListener(mController.getConfirm());
        mPrePayTv = (TextView) findViewById(R.id.prepay_tv);
        //控制Alipay入口
        mAlipayLayout = (RelativeLayout) findViewById(R.id.ali_layout);
        //控制MM入口
        mMMPayLayout = (RelativeLayout) findViewById(R.id.mm_layout);

        findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        mAliBtn = (RadioButton) findViewById(R.id.ali_btn);

        mMMBtn = (RadioButton) findViewById(R.id.mm_btn);


        // Both entries get the same listener.
        mAlipayLayout.setOnClickListener(mController.getSelectPayWay());
        mMMPayLayout.setOnClickListener(mController.getSelectPayWay());
        mPrePayTv.setText(mConfirmOrder.getMoney());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields -1. Only 0 calls pay(); any other value is just stored.
        mResultCode = intent.getIntExtra("pay_finish", -1);
        if (mResultCode == 0) {
            mController.pay();
        }
    }
}

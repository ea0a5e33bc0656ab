/*
 * Confirms the deposit payment for an order passed in the parcelable "order_info" extra, then
 * switches to sharing and blessing screens. PayController supplies every listener, and onCreate
 * asks it for the gift list. paySuccess, share and setSpinner are public entry points that switch
 * between the pay layout and the two success layouts or fill the blessing spinner. isPaySuccess
 * and the amount decide whether back press goes on to MainActivity.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.GiftSpinnerAdapter;
import com.lornelio.life.pai.beans.ConfirmOrderResponseBean;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.controlls.PayController;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 确认支付界面
 * 
 */
public class PayActivity extends Activity {
	private PayController mController;
	public ConfirmOrderResponseBean.Data mConfirmOrder;

	private RelativeLayout mAlipayLayout;
	private RelativeLayout mMMPayLayout;
	public RadioButton mAliBtn;
	public RadioButton mMMBtn;
	public int mResultCode;
	private TextView mPrePayTv;
	private Button mDoneBtn;
	public LinearLayout mSuccessLayout, mSuccessLayout2;
	private TextView mTitleTv;
	private Button mFriendBtn, mBlessBtn;
	private Spinner mBlessSpinner;
	public RelativeLayout mPayLayout;
	private boolean isFromOrderDetail;
	public boolean isPaySuccess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initViews();
		// When order_info is missing, initViews has already finished the activity and mController
		// is still null.
		if (mConfirmOrder != null) {
			mController.getGift();
		}
	}

	private void initViews() {
		mConfirmOrder = getIntent().getParcelableExtra("order_info");
		if (mConfirmOrder == null) {
			ToastUtils.ShowToastMessage(R.string.miss_param,this);
			finish();
			return;
		}
		mController = new PayController(this);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		mTitleTv = (TextView)findViewById(R.id.title_tv);
		mTitleTv.setText(R.string.change_prepay);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		
		findViewById(R.id.confirm_btn).setOnClickListener(mController.getConfirm());
		mPayLayout = (RelativeLayout)findViewById(R.id.pay_layout);
		mSuccessLayout = (LinearLayout)findViewById(R.id.success_layout);

		mPrePayTv = (TextView)findViewById(R.id.prepay_tv);
		mAlipayLayout = (RelativeLayout)findViewById(R.id.ali_layout);
		mMMPayLayout = (RelativeLayout)findViewById(R.id.mm_layout);
		mAliBtn = (RadioButton) findViewById(R.id.ali_btn);
		mMMBtn = (RadioButton) findViewById(R.id.mm_btn);
		mDoneBtn = (Button) findViewById(R.id.done_btn);
		
		mAlipayLayout.setOnClickListener(mController.getSelectPayWay());
		mMMPayLayout.setOnClickListener(mController.getSelectPayWay());
		mPrePayTv.setText(mConfirmOrder.getMoney());
		mDoneBtn.setOnClickListener(mController.getDone());
		
		// 第二界面
		mSuccessLayout2 = (LinearLayout) findViewById(R.id.success_layout2);
		mFriendBtn = (Button) findViewById(R.id.friend_btn);
		mBlessBtn = (Button) findViewById(R.id.bless_btn);
		mBlessSpinner = (Spinner) findViewById(R.id.bless_spinner);
		
		mFriendBtn.setOnClickListener(mController.getShare());
		mBlessBtn.setOnClickListener(mController.getBless());
		
		// An amount of exactly "0" or a pay_finish extra of 1 skips the pay screen and opens the
		// second success screen; a missing extra reads as -1.
		mResultCode = getIntent().getIntExtra("pay_finish", -1);
		if ("0".equals(mConfirmOrder.getMoney())||mResultCode==1) {
			share();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This runs when the already-running activity receives a new intent. Only a pay_finish
		// value of 0 calls the controller's pay(); other values are ignored.
		mResultCode = intent.getIntExtra("pay_finish", -1);
		System.out.println("onNewIntent"+mResultCode);
		if (mResultCode==0) {
			mController.pay();// 订金记到后台，成功后显示支付成功
		}
	}

	public void paySuccess() {
		// Marking the payment as done makes a later back press also open MainActivity.
		isPaySuccess = true;
		mSuccessLayout.setVisibility(View.VISIBLE);
		mPayLayout.setVisibility(View.GONE);
		mTitleTv.setText(R.string.change_share);
	}
	
	public void share() {
		// Clears the flag, so a back press from this screen opens MainActivity only when the
		// amount is "0".
		isPaySuccess = false;
		mPayLayout.setVisibility(View.GONE);
		mSuccessLayout.setVisibility(View.GONE);
		mSuccessLayout2.setVisibility(View.VISIBLE);
		mTitleTv.setText(R.string.change_share);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super has already asked to finish, but this still runs. When no "from" extra is present
		// (empty counts as absent) and payment succeeded or nothing was owed, MainActivity is
		// started with CLEAR_TOP, removing the activities above it.
		if (TextUtils.isEmpty(getIntent().getStringExtra("from"))&&(isPaySuccess||"0".equals(mConfirmOrder.getMoney()))) {
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
	public void setSpinner(List<RecommendResponseBean.RecommendData> data) {
		// Removes from the given list, through its iterator, every gift whose isChips is not "1",
		// so the caller's list is changed. A prompt entry is then put at index 0, which moves the
		// real gifts to spinner positions 1 and up, e.g. three chips gifts take positions 1 to 3.
		for (Iterator<RecommendResponseBean.RecommendData> iterator = data
				.iterator(); iterator.hasNext();) {
			RecommendResponseBean.RecommendData	gift =  iterator.next();
			if (!"1".equals(gift.getIsChips())) {
				iterator.remove();
			}
		}
		RecommendResponseBean.RecommendData	temp = new RecommendResponseBean.RecommendData();
		temp.setTitle("请选择希望的祝福");
		data.add(0, temp);
		mBlessSpinner.setAdapter(new GiftSpinnerAdapter(this,
				android.R.layout.simple_spinner_dropdown_item, data));
		mBlessSpinner.setOnItemSelectedListener(mController.getGiftSelected());
	}
}

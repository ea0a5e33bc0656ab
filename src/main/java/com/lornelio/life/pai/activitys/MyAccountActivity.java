/*
 * Shows the account balance screen. initViews sets the title, wires the back and detail clicks to
 * MyAccountController, and then asks the controller for the account data.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.MyAccountController;

public class MyAccountActivity extends Activity {
	private MyAccountController mController;

	public TextView accountBalanceTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mController = new MyAccountController(this);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.my_account);
		// Public and looked up before getAccount() runs, so the field is already set when the
		// controller is asked for the account.
		accountBalanceTv = (TextView) findViewById(R.id.account_balance_tv);
		findViewById(R.id.account_detail_tv).setOnClickListener(
				mController.getDetail());
		mController.getAccount();

	}

}

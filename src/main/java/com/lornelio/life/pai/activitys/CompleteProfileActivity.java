/*
 * A form for nickname, phone and address. The back and submit buttons are wired to
 * CompleteController, which is given this activity and so can reach the public edit texts and
 * intent values.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.CompleteController;

public class CompleteProfileActivity extends Activity
{
	public EditText mNickNameEt, mPhoneEt, mAddressEt;
	public int type;
	public String union;
	private CompleteController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_profile);
		initViews();
	}

	private void initViews()
	{
		// -1 marks a missing "type" extra, and union stays null when its extra is absent; neither
		// is checked here.
		type = getIntent().getIntExtra("type", -1);
		union = getIntent().getStringExtra("union");

		mController = new CompleteController(this);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		((TextView) findViewById(R.id.title_tv))
				.setText(getString(R.string.complete_profile));
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		mNickNameEt = (EditText) findViewById(R.id.nick_name_et);
		mPhoneEt = (EditText) findViewById(R.id.phone_et);
		mAddressEt = (EditText) findViewById(R.id.address_et);

		findViewById(R.id.submit_btn).setOnClickListener(mController.submit());

	}
}

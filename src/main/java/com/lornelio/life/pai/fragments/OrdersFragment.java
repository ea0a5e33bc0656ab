/*
 * One layout serves two modes chosen by the "type" argument: checking an order (CHECK_ORDER) and a
 * forgotten-password flow (FORGET_PWD). newInstance stores the mode in the arguments, and
 * initViews reads it to pick the title, the submit text and the OrdersController listeners. The
 * send-code button is wired the same way in both modes. The phone and code fields, the send-code
 * button and mType are public, so other code holding the fragment can read them.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.OrdersController;

public class OrdersFragment extends Fragment {

	public static final String TYPE = "type";

	public static final int CHECK_ORDER = 1;
	public static final int FORGET_PWD = 2;

	public int mType;
	private OrdersController mController;
	private View view;
	private TextView titleTv;
	private ImageButton backBtn;
	private Button mSubmitBtn;
	public EditText mTelEt;
	public EditText mCodeEt;
	private Button mProfileBtn;
	public Button mSendCodeBtn;

	/**
	 * The mode goes into the arguments Bundle, which the framework restores when it recreates the
	 * fragment.
	 */
	public static OrdersFragment newInstance(int type) {
		OrdersFragment fragment = new OrdersFragment();
		Bundle args = new Bundle();
		args.putInt(TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater
					.inflate(R.layout.fragment_order, container, false);
			initViews();
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initViews() {
		// The fragment must be created through newInstance; otherwise getArguments() is null here.
		mType = getArguments().getInt(TYPE);

		backBtn = (ImageButton) view.findViewById(R.id.title_left_btn);
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		view.findViewById(R.id.title_right_btn).setVisibility(View.GONE);

		mSubmitBtn = (Button) view.findViewById(R.id.check_order_btn);
		mTelEt = (EditText) view.findViewById(R.id.telephone_et);
		mCodeEt = (EditText) view.findViewById(R.id.verification_code_et);
		// This is the same title_right_btn hidden above. CHECK_ORDER shows it again, while
		// FORGET_PWD keeps it hidden.
		mProfileBtn = (Button) view.findViewById(R.id.title_right_btn);
		mSendCodeBtn = (Button) view.findViewById(R.id.verification_btn);
		mController = new OrdersController(this);

		mSendCodeBtn.setOnClickListener(mController.getSendCode());

		// A type matching neither case leaves the title and submit button as inflated, and the
		// back button unwired.
		switch (mType) {
		case CHECK_ORDER:
			// Check-order mode has no back button, and the profile button takes the right side of
			// the title bar.
			backBtn.setVisibility(View.GONE);
			titleTv.setText(R.string.check_order);
			mSubmitBtn.setOnClickListener(mController.getCheckOrder());
			mProfileBtn.setVisibility(View.VISIBLE);
			mProfileBtn.setOnClickListener(mController.jumpToProfile());
			break;
		case FORGET_PWD:
			backBtn.setOnClickListener(mController.getBack());
			titleTv.setText(R.string.forget_pwd);
			mSubmitBtn.setText(R.string.forget_pwd);
			mSubmitBtn.setOnClickListener(mController.getForgetPwd());
			mProfileBtn.setVisibility(View.GONE);
			break;
		}
	}
}

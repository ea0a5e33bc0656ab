/*
 * Shows an edit form for one profile field, chosen by the int extra "modify", and hands saving to
 * ModifyController. initViews shows only the layout for that field and prefills it from
 * LocalData.getUserInfo. It then wires the title buttons to listeners taken from the controller,
 * which is built with this activity and so can reach the public widget fields. Only the fields
 * used by the chosen type are assigned, and a missing or unknown type closes the screen at once.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.ModifyController;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.views.SAutoBgButton;

public class ModifyActivity extends Activity {

	/**
	 * Each public widget field below is assigned only in the switch branch that uses it; for every
	 * other modify type it stays null.
	 */
	public EditText mNameEt;

	public EditText mDetailAddressEt;

	public EditText mMyNameEt;

	public EditText mTelEt;

	public Spinner mSexSp;

	public Spinner mProvinceSp;

	public Spinner mCitySp;

	public EditText mOldPwdEt;

	public EditText mNewPwdEt;

	public EditText mAgainEt;
	
	public TextView mWrongTv;
	/**
	 * Wired only in the password branch, where it shares the save-password listener with the
	 * hidden title save text.
	 */
	public SAutoBgButton compute_btn;
	/**
	 * 标题
	 */
	private TextView mTitleTv;

	/**
	 * 上部保存按钮
	 */
	private TextView mSaveTv;

	/**
	 * 需要执行的动作类型 1：姓名 2:修改密码 3：收货地址 4:我的昵称 5:性别 6:联系电话 7：我的地区
	 */
	private int mModifyType;

	/**
	 * Built with this activity, so the listeners it hands out can work on the public fields above.
	 */
	private ModifyController mController;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Must be created first, because every listener attached below is fetched from it.
		mController = new ModifyController(this);
		// This back listener is attached for every type before the switch; the password branch
		// hides this button and gives title_left_image its own back listener instead.
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mSaveTv = (TextView) findViewById(R.id.title_right_btn);
		compute_btn = (SAutoBgButton) findViewById(R.id.compute_btn);
		// Gives 0 when the extra is absent, which falls to the default branch and finishes the
		// activity.
		mModifyType = getIntent().getIntExtra("modify", 0);



		switch (mModifyType) {
		case 1:// 姓名
			mTitleTv.setText(R.string.modify_name);
			findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
			mSaveTv.setVisibility(View.VISIBLE);
			// Every branch except the password one shows the text back button and hides the image
			// one; the password branch does the reverse.
			findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_image).setVisibility(View.GONE);

			mNameEt = (EditText) findViewById(R.id.name_et);
			// Prefilled from the stored user info; the clear icon and the save text both get their
			// listeners from the controller.
			mNameEt.setText(LocalData.getUserInfo(this).getMemberName());
			findViewById(R.id.name_clear_iv).setOnClickListener(
					mController.getNameClear());
			mSaveTv.setOnClickListener(mController.getSaveName());
			break;
		case 2:// 修改密码

			mTitleTv.setText(R.string.modify_pwd);
			findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
			// The save text is hidden here, so compute_btn is the visible trigger, although both
			// get the same save-password listener.
			mSaveTv.setVisibility(View.GONE);
			findViewById(R.id.title_left_btn).setVisibility(View.GONE);
			findViewById(R.id.title_left_image).setVisibility(View.VISIBLE);
			

			// Old, new and repeat password inputs and the error text view are all assigned before
			// the save listener can fire.
			mOldPwdEt = (EditText) findViewById(R.id.old_pass_et);
			mWrongTv = (TextView) findViewById(R.id.wrong_tv);
			mNewPwdEt = (EditText) findViewById(R.id.new_pass_et);
			mAgainEt = (EditText) findViewById(R.id.again_pass_et);
			mSaveTv.setOnClickListener(mController.getSavePwd());
			compute_btn.setOnClickListener(mController.getSavePwd());
			findViewById(R.id.title_left_image).setOnClickListener(mController.getBack());
			break;

		case 3:// 收货地址
			mTitleTv.setText(R.string.modify_my_add);
			findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
			mSaveTv.setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_image).setVisibility(View.GONE);
			mDetailAddressEt = (EditText) findViewById(R.id.detail_area_et);
			mDetailAddressEt.setText(LocalData.getUserInfo(this).getAddress());
			mSaveTv.setOnClickListener(mController.getSaveAdd());
			break;

		case 4:
			mTitleTv.setText(R.string.modify_my_name);
			findViewById(R.id.my_name_layout).setVisibility(View.VISIBLE);
			mSaveTv.setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_image).setVisibility(View.GONE);
			mMyNameEt = (EditText) findViewById(R.id.my_name_et);
			mMyNameEt.setText(LocalData.getUserInfo(this).getNickName());
			findViewById(R.id.my_name_clear_iv).setOnClickListener(
					mController.getMyNameClear());
			mSaveTv.setOnClickListener(mController.getSaveMyName());
			break;

		case 5:
			mTitleTv.setText(R.string.modify_sex);
			findViewById(R.id.sex_layout).setVisibility(View.VISIBLE);
			mSaveTv.setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_image).setVisibility(View.GONE);
			mSexSp = (Spinner) findViewById(R.id.sex_sp);
			String[] sexList = getResources().getStringArray(R.array.sexList);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, sexList);
			mSexSp.setAdapter(adapter);
			mSaveTv.setOnClickListener(mController.getSaveSex());
			// Picks the spinner row from the stored sex. A value equal to R.string.man selects
			// index 1, one equal to R.string.women selects index 2, and anything else, null
			// included, selects index 0. Calling equals on the resource string keeps a null sex
			// from throwing.
			String sex = LocalData.getUserInfo(this).getSex();
			if (getString(R.string.man).equals(sex)) {
				mSexSp.setSelection(1);
			} else if (getString(R.string.women).equals(sex)) {
				mSexSp.setSelection(2);
			} else {
				mSexSp.setSelection(0);
			}
			break;

		case 6:
			mTitleTv.setText(R.string.modify_tel);
			findViewById(R.id.tel_layout).setVisibility(View.VISIBLE);
			mSaveTv.setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_image).setVisibility(View.GONE);
			mTelEt = (EditText) findViewById(R.id.tel_et);
			mTelEt.setText(LocalData.getUserInfo(this).getMemberPhone());
			findViewById(R.id.tel_clear_iv).setOnClickListener(
					mController.getTelClear());
			mSaveTv.setOnClickListener(mController.getSaveTel());
			break;

		case 7:
			mTitleTv.setText(R.string.modify_add);
			findViewById(R.id.my_add_layout).setVisibility(View.VISIBLE);
			mSaveTv.setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_image).setVisibility(View.GONE);
			// Both spinners are looked up before getProvince() runs, and their selection listeners
			// are attached after it.
			mProvinceSp = (Spinner) findViewById(R.id.province_sp);
			mCitySp = (Spinner) findViewById(R.id.city_sp);
			mController.getProvince();
			mProvinceSp
					.setOnItemSelectedListener(mController.getProvinceSelected());
			mCitySp.setOnItemSelectedListener(mController.getCitySelected());
			mSaveTv.setOnClickListener(mController.getSaveMyAdd());
			break;

		default:
			// onCreate still returns normally after this, and the screen closes with no form
			// shown.
			finish();
			break;
		}
	}

	

}

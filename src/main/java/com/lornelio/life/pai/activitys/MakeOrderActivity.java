/*
 * Order form for the OrderInfoBean passed as "order_info". It has name, phone and address fields,
 * province and city spinners, a service date and an agreement checkbox, and MakeOrderController
 * supplies every listener. Logged-in users get name, phone and address prefilled from locally
 * stored user info. showCalendar opens a date picker that cannot go earlier than today and
 * remembers the last picked date between openings. updateDate writes that date into mDateTv.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.OrderInfoBean;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.controlls.MakeOrderController;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MakeOrderActivity extends Activity {

	public EditText mNameEt;
	public EditText mTelEt;
	public TextView mDateTv;
	public Spinner mProvinceSp;
	public Spinner mCitySp;
	public EditText mAddressEt;
	private CheckBox mAgreeBox;
	
	private MakeOrderController mController;
	
	public Button mConfrimBtn;

	public OrderInfoBean ob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_order);
		initViews();

	}

	private void initViews() {
		ob = getIntent().getParcelableExtra("order_info");
		// A missing bean shows the error toast and calls finish.
		if (ob == null) {
			ToastUtils.ShowToastMessage(R.string.error, this);
			finish();
		}
		mController = new MakeOrderController(this);
		mConfrimBtn = (Button) findViewById(R.id.confirm_btn);
		mConfrimBtn.setOnClickListener(mController.getConfirmed());

		((TextView) findViewById(R.id.title_tv)).setText(R.string.make_order);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);

		mNameEt = (EditText) findViewById(R.id.name_et);
		mTelEt = (EditText) findViewById(R.id.tel_et);
		mAddressEt = (EditText) findViewById(R.id.address_et);
		mDateTv = (TextView) findViewById(R.id.date_tv);
		mDateTv.setOnClickListener(mController.getDatePicker());

		// Runs only when the app-wide login flag is set; LocalData must then return user info,
		// because its getters are called directly.
		if (EnjoyApplication.isLogin) {
			UserInfoResponseBean.Data ui = LocalData.getUserInfo(this);
			mNameEt.setText(ui.getMemberName());
			mTelEt.setText(ui.getMemberPhone());
			mAddressEt.setText(ui.getAddress());
		}

		mProvinceSp = (Spinner) findViewById(R.id.province_sp);
		mCitySp = (Spinner) findViewById(R.id.city_sp);
		// Province data is requested before the selection listeners below are attached.
		mController.getProvince();

		mProvinceSp.setOnItemSelectedListener(mController.getProvinceSelected());
		mCitySp.setOnItemSelectedListener(mController.getCitySelected());

		mAgreeBox = (CheckBox) findViewById(R.id.agree_box);
		mAgreeBox.setOnCheckedChangeListener(mController.getAgree());

		((TextView) findViewById(R.id.agree_tv)).setText(Html.fromHtml(getString(R.string.agree)));
		findViewById(R.id.agree_tv).setOnClickListener(mController.jumpToRule());
	}

	/**
	 * Date state kept between dialogs: mycalendar records that defaults were set, and year, month
	 * and day hold the last shown or picked date.
	 */
	private Calendar mycalendar;
	private int year;
	private int month;
	private int day;

	public void showCalendar() {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// First call only: seeds the fields with today's date, so later calls reopen the picker on
		// the last chosen date.
		if (mycalendar == null) {
			mycalendar = calendar;
			Date mydate = new Date();

			mycalendar.setTime(mydate);
			year = mycalendar.get(Calendar.YEAR);
			month = mycalendar.get(Calendar.MONTH);
			day = mycalendar.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog dpd = new DatePickerDialog(MakeOrderActivity.this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
				// A date is accepted only while the picker view is on screen; otherwise the stored
				// date and the text stay as they were.
				if (view.isShown()) {
					year = myyear;
					month = monthOfYear;
					day = dayOfMonth;
					updateDate(year, month, day);
				}
			}
		}, year, month, day);
		// 最早可选今天：从今天零点算起，否则旧式日历控件抛异常
		dpd.getDatePicker().setMinDate(new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).getTimeInMillis());
		dpd.show();
	}

	public void updateDate(int year, int month, int day) {
		// Calendar months are zero-based, hence the +1; the parts are not zero-padded, so month 8
		// and day 3 print as year-9-3.
		mDateTv.setText(year + "-" + (month + 1) + "-" + day);
	}
}

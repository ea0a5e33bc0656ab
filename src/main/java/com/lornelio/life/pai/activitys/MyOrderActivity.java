/*
 * Shows the user's orders, keyed by the member phone number, and reloads them through
 * MyOrderController each time the screen resumes.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.MyOrderController;
import com.lornelio.life.pai.utils.LocalData;

public class MyOrderActivity extends Activity {
	private MyOrderController mController;
	public ListView mOrderListView;
	public String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // The adapter must be an ArrayAdapter or this cast throws; if none has been set yet, the
	    // clearing is skipped.
	    ArrayAdapter<?> adapter=(ArrayAdapter<?>) mOrderListView.getAdapter();
		if (adapter!=null) {
		    adapter.clear();
			adapter.notifyDataSetChanged();	 
		}
	
		// Runs on first show and on every return to the screen, with 0 as the second argument, so
		// each reload starts from the emptied list.
		mController.checkOrder(tel, 0);

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// When the user is not logged in, tel stays null and checkOrder receives that null.
		if (EnjoyApplication.isLogin) {
			tel = LocalData.getUserInfo(this).getMemberPhone();
		}
		mController = new MyOrderController(this);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.my_order);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		mOrderListView = (ListView) findViewById(R.id.order_listview);
		mOrderListView.setOnItemClickListener(mController.jumpToOrderDetail());
		mOrderListView.setOnScrollListener(mController.getScrollUp());

	}

}

/*
 * Supplies the click listeners for the adjustment list page: back navigation, and opening
 * AdjustDetailActivity for a tapped row.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.life.pai.activitys.AdjustDetailActivity;
import com.lornelio.life.pai.activitys.AdjustListActivity;

public class AdjustController {

	private final AdjustListActivity mActivity;

	/**
	 * @Description 构造函数
	 * @param activity
	 */
	public AdjustController(AdjustListActivity activity) {
		mActivity = activity;
	}

	/** 
	 * @Description 点击后退监听
	 * @return
	 */
	public View.OnClickListener getBack() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}

	public AdapterView.OnItemClickListener getItemClick() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the whole orderInfo under detail plus the tapped row index under
				// position, so the detail page can pick its item by index.
				mActivity.startActivity(new Intent(mActivity,AdjustDetailActivity.class).putExtra("detail", mActivity.orderInfo).putExtra("position", position));
			}
		};
	}

}

/*
 * Records the choice made on the kind-picking screen. Back closes the screen. Tapping a row stores
 * that row's adapter item, its position and a chosen flag in public fields, then leaves the screen
 * the same way.
 */
package com.lornelio.life.pai.controlls;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lornelio.life.pai.activitys.KindActivity;

public class KindControlls {

	public Object obj; // 返回数据
	/**
	 * Stays false until a row is tapped, so it tells whether obj and count hold a real choice.
	 */
	public boolean isDefaultLog = false; // 默认点击
	public int count; // 选中的位置
	public KindActivity mActivity;
	public KindControlls(KindActivity mActivity) {
		this.mActivity = mActivity;
	}

	public OnClickListener getBack() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}

	public OnItemClickListener getList() {
		return new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fields are set before onBackPressed, so code reacting to the back press
				// reads the new choice.
				obj = parent.getAdapter().getItem(position);
				count = position;
				isDefaultLog = true;
				mActivity.onBackPressed();
			}
		};
	}
}

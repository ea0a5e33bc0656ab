/*
 * Handles clicks for OutChooseActivity: back navigates back, and a list click records the chosen
 * adapter item and its position, sets isDefaultLog, then goes back.
 */
package com.lornelio.life.pai.controlls;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lornelio.life.pai.activitys.OutChooseActivity;

public class OutChooseControlls {
	
	public Object obj;
	public int count;
	/**
	 * Stays false until a list item is clicked, so it marks whether obj and count hold a choice.
	 */
	public boolean isDefaultLog = false;
	
	public OutChooseActivity mActivity;
	
	public OutChooseControlls(OutChooseActivity activity) {
		mActivity = activity;
	}
	/**
	 * 点击返回
	 */
	public OnClickListener getBack() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}
	/**
	 * 点击列表项进行选择并返回
	 */
	public OnItemClickListener getList() {
		return new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				obj = parent.getAdapter().getItem(position);
				count = position;
				isDefaultLog = true;
				// The choice is stored before onBackPressed, so it is already set when the
				// activity starts leaving.
				mActivity.onBackPressed();
			}
		};
	}
}

/*
 * Supplies the back-button listener for AdjustDetailActivity, which calls onBackPressed.
 */
package com.lornelio.life.pai.controlls;

import android.view.View;

import com.lornelio.life.pai.activitys.AdjustDetailActivity;

public class AdjustDetailController {

	private final AdjustDetailActivity mActivity;

	/**
	 * @Description 构造函数
	 * @param adjustDetailActivity
	 */
	public AdjustDetailController(AdjustDetailActivity adjustDetailActivity) {
		mActivity = adjustDetailActivity;
	}
	
	public View.OnClickListener getBack(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
		
	}
}

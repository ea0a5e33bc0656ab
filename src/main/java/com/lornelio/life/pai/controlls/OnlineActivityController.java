/*
 * Supplies a click listener that makes a back button act like the system back key on the online
 * activity screen.
 */
package com.lornelio.life.pai.controlls;

import android.view.View;

import com.lornelio.life.pai.activitys.OnlineActivityActivity;

public class OnlineActivityController {
private OnlineActivityActivity mActivity;
	public OnlineActivityController(OnlineActivityActivity activity){
		mActivity=activity;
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

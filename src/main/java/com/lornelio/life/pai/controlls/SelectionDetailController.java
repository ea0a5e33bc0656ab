/*
 * Supplies the detail activity's back listener, which forwards each click to the activity's
 * onBackPressed.
 */
package com.lornelio.life.pai.controlls;

import android.view.View;

import com.lornelio.life.pai.activitys.SelectionDetailActivity;

public class SelectionDetailController {
	private SelectionDetailActivity mActivity;
	

	public SelectionDetailController( SelectionDetailActivity selectionDetailActivity) {
	mActivity=selectionDetailActivity;
	
	}
	
	public View.OnClickListener getBack(){
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
		return listener;
	}

}

/*
 * Supplies the board detail screen's click handlers: the back listener finishes the activity,
 * while the title-right getter returns null instead of a listener.
 */
package com.lornelio.life.pai.controlls;

import android.view.View;

import com.lornelio.life.pai.activitys.BoardDetailActivity;

public class BoardDetailController {

	private BoardDetailActivity mActivity;

	public BoardDetailController(BoardDetailActivity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	public View.OnClickListener getTitleRight() {
		return null;
	}

	public View.OnClickListener getBack() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		};
	}

}

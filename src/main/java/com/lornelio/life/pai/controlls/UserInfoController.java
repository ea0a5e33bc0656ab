/*
 * Gives the user info screen a listener that opens the edit screen, using the activity field of
 * BaseContoller, to which the constructor hands the UserInfoActivity.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.view.View;

import com.lornelio.life.pai.activitys.UserInfoActivity;
import com.lornelio.life.pai.activitys.UserInfoEditActivity;

public class UserInfoController extends BaseContoller{
	
	public UserInfoController(UserInfoActivity userInfoActivity) {
		super(userInfoActivity);
	}

	public View.OnClickListener getEditClickLinstener(){
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,UserInfoEditActivity.class);
				activity.startActivity(intent);
			}
		};
		return listener;
	}

}

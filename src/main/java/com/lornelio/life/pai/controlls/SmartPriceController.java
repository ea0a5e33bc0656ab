/*
 * Supplies the smart price screen's back listener and its pay listener. Pay reads the global
 * EnjoyApplication.isLogin flag. When it is false, pay opens the login screen with the
 * "smartprice" extra set to 1 and shows a please-login toast.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.view.View;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.MakeOrderActivity;
import com.lornelio.life.pai.activitys.SmartPriceActivity;
import com.lornelio.life.pai.utils.ToastUtils;

public class SmartPriceController {
	private SmartPriceActivity mActivity;
	public SmartPriceController(SmartPriceActivity smartPriceActivity) {
		mActivity=smartPriceActivity;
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
	
	public View.OnClickListener getPay(){
		
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!EnjoyApplication.isLogin){
					mActivity.startActivity(new Intent(mActivity, LoginActivity.class).putExtra("smartprice", 1));
					ToastUtils.ShowToastMessage(R.string.please_login, mActivity);
				}else{
					// When logged in, the activity's ob field goes to the order screen as the
					// "order_info" extra.
					mActivity.startActivity(new Intent(mActivity, MakeOrderActivity.class).putExtra("order_info",mActivity.ob));
				}
			}
		};
		return listener;
	}
	
}

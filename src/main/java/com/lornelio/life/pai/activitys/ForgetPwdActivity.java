/*
 * Hosts an OrdersFragment created in FORGET_PWD mode inside forget_pwd_layout.
 */
package com.lornelio.life.pai.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.fragments.OrdersFragment;

/**
 * 找回密码，内容由 OrdersFragment（FORGET_PWD）显示
 */
public class ForgetPwdActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		// Skipped when state is restored, because the restored fragment is already attached and a
		// second add would stack another copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.forget_pwd_layout, OrdersFragment.newInstance(OrdersFragment.FORGET_PWD))
					.commit();
		}
	}
}

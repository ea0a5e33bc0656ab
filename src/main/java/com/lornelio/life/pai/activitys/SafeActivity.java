/*
 * Hosts SafeFragment inside safe_layout.
 */
package com.lornelio.life.pai.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.fragments.SafeFragment;

/**
 * 静享呼吸，内容由 SafeFragment 显示
 */
public class SafeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.safe_layout, new SafeFragment()).commit();
		}
	}
}

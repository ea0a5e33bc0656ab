/*
 * Hosts DetaileFragment and exposes the intent's "message" extra through a static field, turning
 * null into an empty string.
 */
package com.lornelio.life.pai.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.fragments.DetaileFragment;

/**
 * 详情页（版权信息），内容由 DetaileFragment 显示
 */
public class DetailedActivity extends FragmentActivity {
	public static String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed);
		message = getIntent().getStringExtra("message");
		if (message == null) {
			message = "";
		}
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores it and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.detailed_layout, new DetaileFragment()).commit();
		}
	}
}

/*
 * Displays a web page, whose address comes from the "url" extra, in a WebView under a fixed
 * activity-detail title. The back button is handled by OnlineActivityController, and the right
 * title button is hidden.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.OnlineActivityController;

public class OnlineActivityActivity extends Activity {
	private TextView mTitleTv;

	private OnlineActivityController mController;

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online);
		initViews();
	}

	private void initViews() {
		mController = new OnlineActivityController(this);
		
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mTitleTv.setText(getString(R.string.activity_detail));

		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		// 显示传入的报名链接页
		mWebView = (WebView) findViewById(R.id.online_webview);
		// Loaded once in onCreate; nothing reloads the page when the screen resumes.
		mWebView.loadUrl(getIntent().getStringExtra("url"));

	}

	
}

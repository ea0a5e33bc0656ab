/*
 * Shows one of three HTML pages (function intro, service agreement or about), chosen by the
 * "effect" intent extra. The same extra sets the title and is passed to AboutController.getAbout.
 * setView renders the value of a ConfigData into the WebView.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.AboutResponseBean;
import com.lornelio.life.pai.controlls.AboutController;

/**
 * 功能介绍、服务协议、关于享居派
 */
public class AboutActivity extends Activity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		String effect = getIntent().getStringExtra("effect");
		AboutController controller = new AboutController(this);

		findViewById(R.id.title_left_btn).setOnClickListener(controller.getImgBackLinstener());
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		// Any other value, including a missing extra (null), falls back to the About title.
		if ("function_intro".equals(effect)) {
			titleTv.setText(R.string.lb_function_intro);
		} else if ("service_agreement".equals(effect)) {
			titleTv.setText(R.string.lb_service_agreement);
		} else {
			titleTv.setText(R.string.lb_about);
		}
		// Assigned before getAbout runs so that setView has a WebView to fill whenever content is
		// delivered.
		mWebView = (WebView) findViewById(R.id.about_webview);
		controller.getAbout(effect);
	}

	public void setView(AboutResponseBean.ConfigData data) {
		// A null base URL and a null history URL load the HTML string directly as utf-8 text/html.
		mWebView.loadDataWithBaseURL(null, data.getValue(), "text/html", "utf-8", null);
	}
}

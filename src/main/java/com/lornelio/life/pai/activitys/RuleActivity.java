/*
 * Shows the rules in a WebView. initViews builds RuleController and finds the WebView, and then
 * onCreate asks the controller for the rule text.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.RuleController;

public class RuleActivity extends Activity {
    private RuleController mController;
    public WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rule);
        initViews();
        // Runs after initViews, so mController and mWebView already exist when getRule is called.
        mController.getRule();

    }

    private void initViews() {
        mController = new RuleController(this);

        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.rule));
        mWebView = (WebView) findViewById(R.id.rule_webview);
    }
}

/*
 * Q&A tab: inflates a WebView once, asks AnswerController to fetch the content, and shows the
 * returned HTML through setWebView. Later onCreateView calls reuse the cached view, detached from
 * any earlier parent, and do not fetch again.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.AnswerResponseBean;
import com.lornelio.life.pai.controlls.AnswerController;

/**
 * 问答Fragment
 */
public class AnswerFragment extends Fragment {

	private View view;

	private WebView mWebView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_answer, container, false);
			mWebView = (WebView) view.findViewById(R.id.answer_webview);
			new AnswerController(this).getAnswer();
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}

	public void setWebView(AnswerResponseBean.ConfigData data) {
		// Depends on onCreateView having assigned mWebView first. The value string is rendered as
		// UTF-8 HTML with a null base URL, so relative paths inside it have no server to resolve
		// against.
		mWebView.loadDataWithBaseURL(null, data.getValue(), "text/html", "utf-8", null);
	}
}

/*
 * Drives gift-list screens: it loads gifts from the server into a GiftView, opens a detail screen
 * for a tapped item and handles back. The constructor takes one object that is both an Activity
 * and a GiftView, so a single reference serves as the Android context and as the receiver of the
 * list. getGiftList posts only the access token and closes the loading dialog in both callbacks.
 * It hands data to the view only when the status is 1 and the list has at least one item.
 */
package com.lornelio.life.pai.controlls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.GiftItemActivity;
import com.lornelio.life.pai.adapters.GiftItemAdapter;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class GiftController {
	private final Activity mActivity;
	private final GiftView mView;

	/** 显示礼物列表的界面（MyGiftActivity、GiftListActivity） */
	public interface GiftView {
		void setListview(List<RecommendResponseBean.RecommendData> data);
	}

	/**
	 * The intersection bound makes the compiler require the argument to implement GiftView, so it
	 * can be stored in both fields without a cast.
	 */
	public <T extends Activity & GiftView> GiftController(T activity) {
		mActivity = activity;
		mView = activity;
	}

	public View.OnClickListener getBack() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		};
	}

	/**
	 * Reads the tapped item straight from the list's adapter, which must be a GiftItemAdapter or
	 * the cast throws.
	 */
	public AdapterView.OnItemClickListener jumpToGiftDetail() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, GiftItemActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen gets the title, the equal-division value as number, the first
				// picture's phone URL prefixed with the server base as giftIv, and the enrolment
				// count as pNumber, all as strings.
				bundle.putString("title", ((GiftItemAdapter) parent.getAdapter()).getItem(position).getTitle());
				bundle.putString("number", ((GiftItemAdapter) parent.getAdapter()).getItem(position).getEqualDivision());
				// 没有图片的礼物不带图片地址
				bundle.putString("giftIv", ((GiftItemAdapter) parent.getAdapter()).getItem(position).getPicList().isEmpty() ? null
						: mActivity.getString(Config.getServer()) + ((GiftItemAdapter) parent.getAdapter()).getItem(position).getPicList().get(0).getPhonePicUrl());
				bundle.putString("pNumber", ((GiftItemAdapter) parent.getAdapter()).getItem(position).getEntrollNum());
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
			}
		};
	}

	public void getGiftList() {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.GiftListUrl);
		List<RequestParam> params = new ArrayList<>();
		params.add(new RequestParam("accessToken", NetUtil.getAccessToken(mActivity)));
		HttpUtil.executePost(url, params, new RequestListener() {
			@Override
			public void requestSuccess(String result) {
				// The response is parsed before the dialog closes, so a parse failure here would
				// leave the dialog showing.
				RecommendResponseBean mResponse = JsonUtils.getTResponseBean(RecommendResponseBean.class, result);
				ResponseDialog.closeLoading();
				if (mResponse.getStatus() == 1) {
					// An empty list leaves the view unchanged, because setListview is never called
					// with zero items.
					if (mResponse.getData().size() > 0) {
						mView.setListview(mResponse.getData());
					}
				} else {
					ToastUtils.ShowToastMessage(mResponse.getMsg(), mActivity);
				}
			}

			@Override
			public void requestException(int code, Exception e) {
				ResponseDialog.closeLoading();
				// Code 1 shows the session-timeout toast and code 2 the connection toast; other
				// codes show nothing.
				switch (code) {
					case 1:
						ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
						break;
					case 2:
						ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
						break;
				}
			}
		});
	}
}

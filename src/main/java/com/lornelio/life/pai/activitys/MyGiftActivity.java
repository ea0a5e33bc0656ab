/*
 * Lists the user's gifts. initViews builds GiftController with this activity as its GiftView,
 * onCreate then requests the list, and setListview fills the ListView with GiftItemAdapter rows.
 * Item clicks go to the controller's gift-detail listener.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.GiftItemAdapter;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.controlls.GiftController;

import java.util.List;

public class MyGiftActivity extends Activity implements GiftController.GiftView {
	private GiftController mController;

	private ListView mGiftListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
		initViews();
		// Runs after initViews, because that is where mController is created.
		mController.getGiftList();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mController = new GiftController(this);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mController.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.liwu);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		mGiftListView = (ListView) findViewById(R.id.gift_listview);
		mGiftListView.setOnItemClickListener(mController.jumpToGiftDetail());
	}

	/**
	 * @Todo 设置listview列表
	 * @param tags
	 */
	public void setListview(List<RecommendResponseBean.RecommendData> tags) {
		// A null list leaves the empty-state text visible and keeps whatever adapter was there.
		// Any non-null list, even an empty one, hides that text and replaces the adapter.
		if (tags != null) {
			findViewById(R.id.text_lwnull).setVisibility(View.GONE);
			GiftItemAdapter adapter = new GiftItemAdapter(this,
					R.layout.item_gift, tags);
			mGiftListView.setAdapter(adapter);
		}
	}
}

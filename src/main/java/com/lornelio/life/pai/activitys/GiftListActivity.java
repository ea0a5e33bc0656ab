/*
 * Shows the user's gift list. onCreate inflates the layout, initViews creates the GiftController
 * with this activity as its view and wires the title bar, and then the controller is asked for the
 * gift list. setListview puts a GiftListAdapter over given data into the list.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.GiftListAdapter;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.controlls.GiftController;

import java.util.List;

public class GiftListActivity extends Activity implements GiftController.GiftView {
    private GiftController mController;
    private ListView mGiftListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list);
        initViews();
        // This must run after initViews, because mController is only created there.
        mController.getGiftList();
    }

    private void initViews() {
        mController = new GiftController(this);
        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        ((TextView) findViewById(R.id.title_tv)).setText("我的礼物");
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        mGiftListView = (ListView) findViewById(R.id.gift_listview);
    }

    /**
     * Each call installs a new adapter, so earlier rows are replaced, not added to.
     */
    public void setListview(List<RecommendResponseBean.RecommendData> data) {
        mGiftListView.setAdapter(new GiftListAdapter(this, R.layout.item_gift_listview, data));
    }

}

/*
 * Lists gift crowdfunding entries. initViews creates a RecommendController, hands the back button
 * to it, hides the right title button and asks the controller to fetch recommendations. setView
 * then fills the list with a CrowdfundingAdapter over the given data.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.CrowdfundingAdapter;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.controlls.RecommendController;

import java.util.List;

public class GiftActivity extends Activity {

    private ListView giftList;
    private RecommendController mController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift);

        initViews();
    }

    private void initViews() {
        mController = new RecommendController(this);
        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        ((TextView) findViewById(R.id.title_tv)).setText("礼物众筹");
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        mController.getRecommend();

        giftList = (ListView) findViewById(R.id.gift_list);
    }

    public void setView(List<RecommendResponseBean.RecommendData> data) {
        // Each call installs a new adapter instead of updating the old one, so the list shows
        // exactly the data passed in.
        giftList.setAdapter(new CrowdfundingAdapter(this,data));
    }
}

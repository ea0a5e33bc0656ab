/*
 * Lists the assessment change records of an order received in the intent extra "adjust", one row
 * per entry of its assessment list. The back button and row clicks are handled by an
 * AdjustController.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.AdjustListAdapter;
import com.lornelio.life.pai.beans.OrderInfoResponseBean;
import com.lornelio.life.pai.controlls.AdjustController;
import com.lornelio.life.pai.utils.ToastUtils;

public class AdjustListActivity extends Activity {

    /**
     * Set once from the intent in initViews, and stays null when the extra is missing.
     */
    public OrderInfoResponseBean.Data orderInfo;
    private ListView mAdjustLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_list);
        initViews();
    }

    private void initViews() {
        orderInfo = getIntent().getParcelableExtra("adjust");
        // A missing order only shows an error toast, and the activity stays open with an empty
        // list and no listeners.
        if (orderInfo != null) {
            AdjustController mController = new AdjustController(this);
            findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
            ((TextView) findViewById(R.id.title_tv)).setText("修改记录");
            findViewById(R.id.title_right_btn).setVisibility(View.GONE);
            mAdjustLv = (ListView) findViewById(R.id.adjust_lv);
            // The adapter reads the order's assessment list as passed, so rows follow that list's
            // order.
            mAdjustLv.setAdapter(new AdjustListAdapter(AdjustListActivity.this, R.layout.item_adjust_listview, orderInfo.getOrderAssessList()));
            mAdjustLv.setOnItemClickListener(mController.getItemClick());
        } else {
            ToastUtils.ShowToastMessage(R.string.error, AdjustListActivity.this);
        }
    }
}

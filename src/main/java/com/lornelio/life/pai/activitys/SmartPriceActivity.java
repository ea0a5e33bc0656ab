/*
 * Shows a price estimate from the "compute_result" extra for the order in the "order_info" extra.
 * It shows the estimated total, the prepaid amount and an estimated duration chosen from the
 * order's metope type. It copies both cost values into the public order bean ob, and the pay
 * button uses the controller's listener. If either extra is missing, the screen shows an error and
 * closes.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.ComputeResponseBean;
import com.lornelio.life.pai.beans.OrderInfoBean;
import com.lornelio.life.pai.controlls.SmartPriceController;
import com.lornelio.life.pai.utils.ToastUtils;

public class SmartPriceActivity extends Activity {

    private SmartPriceController mController;
    public OrderInfoBean ob;
    private ComputeResponseBean.Data computeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smartprice);
        initViews();
    }

    private TextView mEstimatedPriceTv;
    private TextView mEstimatedDurationTv;
    private TextView mPrePayTv;
    private Button mPayBtn;

    private void initViews() {
        computeData = getIntent().getParcelableExtra("compute_result");
        ob = getIntent().getParcelableExtra("order_info");
        // Both extras are read below, so either one missing closes the screen before the
        // controller is built.
        if (computeData == null || ob == null) {
            ToastUtils.ShowToastMessage(R.string.error, SmartPriceActivity.this);
            finish();
            return;
        }
        mController = new SmartPriceController(this);

        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.smart_price);
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);

        mEstimatedPriceTv = (TextView) findViewById(R.id.estimated_price_tv);
        mEstimatedDurationTv = (TextView) findViewById(R.id.estimated_duration_tv);
        mPrePayTv = (TextView) findViewById(R.id.pre_pay_tv);
        mPayBtn = (Button) findViewById(R.id.pay_btn);
        mPayBtn.setOnClickListener(mController.getPay());

        // Metope type 1 gives "1-3" and any other type gives "1-5", each followed by the day
        // string. For example, type 2 shows "1-5" and then the day text.
        mEstimatedDurationTv.setText(new StringBuilder().append(ob.getMetopeType() == 1 ? "1-3" : "1-5").append(getString(R.string.day)).toString());
        mEstimatedPriceTv.setText(computeData.getUserForecastTotalCost());
        mPrePayTv.setText(computeData.getUserPrepaidPayment());
        // These values are written into ob during setup, so ob already holds them before the pay
        // button can be clicked.
        ob.setUserForecastTotalCost(computeData.getUserForecastTotalCost());
        ob.setUserPrepaidPayment(computeData.getUserPrepaidPayment());

    }
}

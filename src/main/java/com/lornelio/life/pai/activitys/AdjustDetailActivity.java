/*
 * Shows one assessment change of an order. The order comes from the intent extra "detail", and the
 * chosen entry of its assessment list comes from "position", which defaults to 0. Order fields
 * fill the fixed rows, while the change time, total and remaining balance come from the selected
 * assessment. With no order the screen only shows an error toast and stays blank.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.OrderInfoResponseBean;
import com.lornelio.life.pai.controlls.AdjustDetailController;
import com.lornelio.life.pai.utils.ToastUtils;

import java.math.BigDecimal;

public class AdjustDetailActivity extends Activity {

    private OrderInfoResponseBean.Data mOrderInfo;
    private AdjustDetailController mController;
    private int mPosition;
    private TextView mAdjustTv, mStatusTv, mTotalTv, mPrePayTv, mEndTv, mOrderNoTv, mBuildAreaTv, mHouseTypeTv, mTelTv, mFamilyAddressTv, mRemarkTv, mOrderTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_detail);
        initViews();
    }

    private void initViews() {
        mOrderInfo = getIntent().getParcelableExtra("detail");
        mPosition = getIntent().getIntExtra("position", 0);
        if (mOrderInfo != null) {
            mController = new AdjustDetailController(this);
            findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
            ((TextView) findViewById(R.id.title_tv)).setText("变更详情");
            findViewById(R.id.title_right_btn).setVisibility(View.GONE);
            mOrderNoTv = (TextView) findViewById(R.id.order_num_tv);
            mStatusTv = (TextView) findViewById(R.id.status_tv);
            mBuildAreaTv = (TextView) findViewById(R.id.build_area_tv);
            mHouseTypeTv = (TextView) findViewById(R.id.house_type_tv);
            mTelTv = (TextView) findViewById(R.id.tel_tv);
            mFamilyAddressTv = (TextView) findViewById(R.id.family_address_tv);
            mOrderTimeTv = (TextView) findViewById(R.id.order_time_tv);
            mRemarkTv = (TextView) findViewById(R.id.remark_tv);
            mAdjustTv = (TextView) findViewById(R.id.adjust_date_tv);
            mTotalTv = (TextView) findViewById(R.id.totalprice_tv);
            mPrePayTv = (TextView) findViewById(R.id.prepay_tv);
            mEndTv = (TextView) findViewById(R.id.endpay_tv);

            mOrderNoTv.setText(mOrderInfo.getOrderNum());
            // mPosition indexes getOrderAssessList directly, so the list must have an entry at
            // that position.
            mAdjustTv.setText(mOrderInfo.getOrderAssessList().get(mPosition).getAssessTime());
            mBuildAreaTv.setText(mOrderInfo.getForecastCoveredArea() + getString(R.string.m2));
            // Room and living-room counts are shown only when both the space type and wall type
            // codes are 1; otherwise the whole row is hidden.
            if (mOrderInfo.getSpaceType() == 1 && mOrderInfo.getMetopeType() == 1) {
                mHouseTypeTv.setText(mOrderInfo.getRoomNum() + getString(R.string.bedroom) + mOrderInfo.getSaloonNum() + getString(R.string.livingroom));
            } else {
                findViewById(R.id.room_type_layout).setVisibility(View.GONE);
            }
            mTelTv.setText(mOrderInfo.getUserPhone());
            String address;
            // When province and city are the same string, the province is dropped so it isn't
            // printed twice. For example, province "A", city "A" and address "B" give "AB", while
            // "A", "C" and "B" give "ACB".
            if (mOrderInfo.getUserProvinces().equals(mOrderInfo.getUserCity()))
                address = mOrderInfo.getUserCity() + mOrderInfo.getUserAddress();
            else
                address = mOrderInfo.getUserProvinces() + mOrderInfo.getUserCity() + mOrderInfo.getUserAddress();
            mFamilyAddressTv.setText(address);
            mRemarkTv.setText(mOrderInfo.getUserRemark());
            // The order time row shows the same assess time as the change date row.
            mOrderTimeTv.setText(mOrderInfo.getOrderAssessList().get(mPosition).getAssessTime());
            mTotalTv.setText(mOrderInfo.getOrderAssessList().get(mPosition).getAssessTotalCast() + getString(R.string.yuan));
            mPrePayTv.setText(mOrderInfo.getUserPrepaidPayment() + getString(R.string.yuan));
            // The balance is the selected assessment's total minus the prepaid amount, computed in
            // BigDecimal and shown as a float. For example, a total of 1000 and a prepaid amount
            // of 300 show 700.0 followed by the currency string.
            mEndTv.setText(new BigDecimal(mOrderInfo.getOrderAssessList().get(mPosition).getAssessTotalCast()).subtract(new BigDecimal(mOrderInfo.getUserPrepaidPayment().doubleValue())).floatValue() + getString(R.string.yuan));
            // Codes 2, 3 and 4 each get a fixed status label, and any other code leaves the status
            // view as laid out.
            switch (mOrderInfo.getOrderStatus()) {
                case 2:
                    mStatusTv.setText("未完工");
                    break;
                case 3:
                    mStatusTv.setText("已完工");
                    break;
                case 4:
                    mStatusTv.setText("已结算");
                    break;
            }
        } else {
            ToastUtils.ShowToastMessage(R.string.error, AdjustDetailActivity.this);
        }
    }
}

/*
 * Submits a new order built from the activity's order object. When the server accepts it, the user
 * moves to PayActivity carrying the order data the server returned. The getConfirmPay listener
 * calls pay(), which shows a loading dialog, flattens the order into form parameters and starts
 * getDataThread. The thread stores the parsed reply in the public responseBean field and then
 * messages handler, which reads that field. A city flag of 0 adds a confirm dialog first and sets
 * the amount to zero. Failures and exceptions end as toasts.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.ConfirmOrderActivity;
import com.lornelio.life.pai.activitys.PayActivity;
import com.lornelio.life.pai.beans.ConfirmOrderResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.views.EnjoyDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ConfirmOrderController {

    private final int SUCCESS = 101;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    private ConfirmOrderActivity mActivity;
    /**
     * The worker thread writes this field before it sends SUCCESS. The handler and the dialog's
     * click listener read it afterwards.
     */
    public ConfirmOrderResponseBean responseBean;
    /**
     * This is kept in a field so that the confirm button's listener, which is created before the
     * dialog exists, can dismiss it.
     */
    private Dialog dialog;

    public ConfirmOrderController(ConfirmOrderActivity activity) {
        this.mActivity = activity;
    }

    public View.OnClickListener getBack() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        };
    }

    public View.OnClickListener getConfirmPay(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        };
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // city flag 0: show a notice and continue to payment with a zero amount
                    if (mActivity.ob.getCity().getFlag() == 0){
                        dialog = EnjoyDialog.getConfirmDialog(mActivity, "提示", "我们已经出发，正夜以继日地赶往您所在城市，先砍砍价、集礼品吧！", mActivity.getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The money is overwritten on the returned data object before it
                                // is put into the intent, so PayActivity receives "0" instead of
                                // the server's amount.
                                responseBean.getData().setMoney("0");
                                mActivity.startActivity(new Intent(mActivity, PayActivity.class)
                                        .putExtra("order_info", responseBean.getData()));
                                // The order screen is not finished, so going back from payment
                                // returns here.
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        // Any other flag value goes straight to payment with the amount the server
                        // returned.
                        mActivity.startActivity(new Intent(mActivity, PayActivity.class).putExtra("order_info", responseBean.getData()));
                    }

                    break;

                case FAIL:
                    ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
                    break;

                case EXCEPTION:
                    ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                    break;
            }
            // The loading dialog closes at once, before the user answers the city-flag dialog.
            ResponseDialog.closeLoading();
        }
    };

    public void pay() {
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.orderUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("spaceType", mActivity.ob.getSpaceType()));
        params.add(NetUtil.createParam("metopeType", mActivity.ob.getMetopeType()));
        params.add(NetUtil.createParam("forecastCoveredArea", mActivity.ob.getArea()));
        params.add(NetUtil.createParam("saloonNum", mActivity.ob.getSaloonNum()));
        params.add(NetUtil.createParam("roomNum", mActivity.ob.getRoomNum()));
        // List fields are sent as one comma-joined string. For example, ["a","b"] becomes "a,b",
        // and an empty list becomes "".
        params.add(NetUtil.createParam("roomType", TextUtils.join(",",mActivity.ob.getRoomType())));
        params.add(NetUtil.createParam("materialType", TextUtils.join(",",mActivity.ob.getMaterialType())));
        params.add(NetUtil.createParam("colorType", TextUtils.join(",",mActivity.ob.getColorType())));
        // Boolean wall conditions and flags are sent as 1 for true and 0 for false.
        params.add(NetUtil.createParam("metopeCase1", mActivity.ob.isCrack()?1:0));
        params.add(NetUtil.createParam("metopeCase2", mActivity.ob.isLeak()?1:0));
        params.add(NetUtil.createParam("metopeCase3", mActivity.ob.isShed()?1:0));
        params.add(NetUtil.createParam("userName", mActivity.ob.getUserName()));
        params.add(NetUtil.createParam("userPhone", mActivity.ob.getUserPhone()));
        params.add(NetUtil.createParam("userAddress", mActivity.ob.getUserAddress()));
        params.add(NetUtil.createParam("userExpectWorkStartDate", mActivity.ob.getUserExpectWorkStartDate()));
        params.add(NetUtil.createParam("userRemark", mActivity.ob.getUserRemark()));
        // This is the same city flag the handler later checks to decide whether to show the
        // notice.
        params.add(NetUtil.createParam("cityFlag", mActivity.ob.getCity().getFlag()));
        params.add(NetUtil.createParam("userProvinces", mActivity.ob.getProvince().getProvincename()));
        params.add(NetUtil.createParam("userCity", mActivity.ob.getCity().getCityname()));
        params.add(NetUtil.createParam("houseModify", mActivity.ob.getHouseModify()));
        params.add(NetUtil.createParam("scaffoldFlag", mActivity.ob.isScaffoldFlag()?1:0));
        // The member id comes from the user info saved locally, not from the order object.
        params.add(NetUtil.createParam("memberId", LocalData.getUserInfo(mActivity).getId()));
        params.add(NetUtil.createParam("metopeCaseNoneFlag", mActivity.ob.getAllno()?1:0));

        Log.i("asdas", mActivity.ob.getUserExpectWorkStartDate());
        new getDataThread(url, params).start();

    }

    class getDataThread extends Thread {
        private String url;
        private ArrayList<NameValuePair> params;

        public getDataThread(String url, ArrayList<NameValuePair> params) {
            this.url = url;
            this.params = params;
        }

        @Override
        public void run() {
            String jsonString;
            try {
                jsonString = NetUtil.executePost(url, params);
                responseBean = JsonUtils.getTResponseBean(ConfirmOrderResponseBean.class, jsonString);
                Log.i("jsonString",jsonString);
                Message msg = handler.obtainMessage();
                // Only status 1 is success. msg.obj carries the raw JSON, but the handler reads
                // responseBean instead.
                if (responseBean.getStatus() == 1) {
                    msg.what = SUCCESS;
                    msg.obj = jsonString;
                    handler.sendMessage(msg);
                } else {
                    msg.what = FAIL;
                    msg.obj = responseBean.getMsg();
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                // Any exception, including a reply that cannot be parsed, is reported as the
                // generic network toast.
                handler.sendEmptyMessage(EXCEPTION);
                e.printStackTrace();
            }
        }
    }
}

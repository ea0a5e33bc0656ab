/*
 * Takes payment for the order held by RestPayActivity. The user picks Alipay or WeChat, and
 * confirming starts that payment through PayUtils, after which pay() reports the payment to the
 * server. payWay is shared state: getSelectPayWay sets it, and getConfirm and pay both read it.
 * The report runs on a getDataThread that posts its result to the handler. Success opens
 * MyOrderActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, failure or an exception
 * shows a toast, and the loading dialog is closed either way.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.MyOrderActivity;
import com.lornelio.life.pai.activitys.RestPayActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.PayUtils;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class RestPayController {

    private boolean isAliPay = true;// 是否是支付宝支付
    /**
     * 1 is set for the Alipay row and 2 for the WeChat row; getConfirm also handles 4 by reporting
     * straight away without a provider payment.
     */
    private int payWay = 1;// 支付方式
    private final int SUCCESS = 101;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    private RestPayActivity mActivity;

    public RestPayController(RestPayActivity payActivity) {
        mActivity = payActivity;
    }

    public View.OnClickListener getBack() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        };
    }

    public View.OnClickListener getShare() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }

    public View.OnClickListener getConfirm() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The provider receives the order number with a "-2" suffix, while pay() reports
                // the plain number; e.g. order 1001 is paid as 1001-2.
                PayUtils payUtils = new PayUtils(mActivity, mActivity.mConfirmOrder.getOrderNum() + "-2", mActivity.mConfirmOrder.getProductName(), mActivity.mConfirmOrder.getProductInfo(),
                        mActivity.mConfirmOrder.getMoney());
                if (payWay == 1) {
                    // For Alipay, pay() runs only from the success callback; the WeChat branch
                    // here never calls pay() and only sets WXPayEntryActivity.isRest before
                    // starting the payment.
                    payUtils.setOnPaySuccess(new PayUtils.OnPaySuccess() {

                        @Override
                        public void onPaySuccess() {
                            pay();
                        }
                    });
                    payUtils.alipay();
                } else if (payWay == 2) {
                    WXPayEntryActivity.isRest = true;
                    payUtils.weixinPay();
                } else if (payWay == 4) {
                    pay();
                }
            }
        };
    }

    public View.OnClickListener getSelectPayWay() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps the two check buttons mutually exclusive by hand; clicks on any other view
                // leave payWay unchanged.
                switch (v.getId()) {
                case R.id.mm_layout:
                    mActivity.mMMBtn.setChecked(true);
                    mActivity.mAliBtn.setChecked(false);
                    payWay = 2;
                    break;
                case R.id.ali_layout:
                    mActivity.mAliBtn.setChecked(true);
                    mActivity.mMMBtn.setChecked(false);
                    payWay = 1;
                    break;
                }
            }
        };
    }

    public void pay() {
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.payUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        // Sends the stored access token, payWay, payType 2 and the order amount; the star rating
        // is cast to int, so a fractional rating such as 4.5 is sent as 4.
        params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
        params.add(NetUtil.createParam("orderNum", mActivity.mConfirmOrder.getOrderNum()));
        params.add(NetUtil.createParam("payWay", payWay));
        params.add(NetUtil.createParam("payType", 2));
        params.add(NetUtil.createParam("serviceLevel", (int) mActivity.mStar));
        params.add(NetUtil.createParam("paymentAmount", mActivity.mConfirmOrder.getMoney()));
        new getDataThread(url, params).start();
    }

    /**
     * 获取线程
     */
    class getDataThread extends Thread {

        private ArrayList<NameValuePair> params;
        private String url;

        public getDataThread(String url, ArrayList<NameValuePair> params) {
            this.url = url;
            this.params = params;
        }

        @Override
        public void run() {
            try {
                String jsonString = NetUtil.executePost(url, params);
                BaseResponseBean responseBean = JsonUtils.getTResponseBean(BaseResponseBean.class, jsonString);

                Message msg = handler.obtainMessage();
                // Only status 1 counts as success; any other status shows the message the server
                // returned.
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
                handler.sendEmptyMessage(EXCEPTION);
                e.printStackTrace();
            }

        }
    }

    /**
     * 处理返回结果
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SUCCESS:
                // With CLEAR_TOP, an existing MyOrderActivity in the back stack is brought forward
                // and the screens above it are removed; this screen then finishes.
                mActivity.startActivity(new Intent(mActivity, MyOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                mActivity.finish();
                break;
            case FAIL:
                ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
                break;
            case EXCEPTION:
                ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                break;
            }
            ResponseDialog.closeLoading();
        };
    };
}

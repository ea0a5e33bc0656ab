/*
 * Loads the service terms from the server and shows them as HTML in the activity's WebView.
 * getRule posts the configKey on a worker thread. That thread stores the parsed reply in the
 * shared responseBean field before sending a message, and the handler reads the field for the
 * SUCCESS case. Failures show the server's message, exceptions show a generic network toast, and
 * the loading dialog is closed in every case.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.RuleActivity;
import com.lornelio.life.pai.beans.RuleResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class RuleController {

    private RuleActivity mActivity;
    private final int SUCCESS = 101;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    /**
     * Written by the worker thread and read by the handler; it holds usable terms only after a
     * SUCCESS message has been sent.
     */
    private RuleResponseBean responseBean;

    public RuleController(RuleActivity activity) {
        super();
        mActivity = activity;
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
     * 获取规则
     */
    public void getRule() {
        String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.ruleUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("configKey", "service_terms"));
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
                // The message is taken before parsing, so if parsing throws it goes unused and
                // EXCEPTION is sent instead.
                Message msg = handler.obtainMessage();
                Log.i("1",jsonString);
                responseBean = JsonUtils.getTResponseBean(RuleResponseBean.class, jsonString);
                Log.i("2",jsonString);
                if (responseBean.getStatus() == 1) {
                    msg.what = SUCCESS;
                } else {
                    msg.what = FAIL;
                }
                // msg.obj carries the server message for both outcomes; the SUCCESS branch ignores
                // it and reads responseBean instead.
                msg.obj = responseBean.getMsg();
                handler.sendMessage(msg);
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
                // The terms value is loaded as UTF-8 HTML with no base URL and no history URL.
                mActivity.mWebView.loadDataWithBaseURL(null, responseBean.getData().getValue(), "text/html", "utf-8", null);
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

/*
 * Posts a service rating and a written review for an order, then reports the result on the thread
 * that owns the handler. comment() shows a loading dialog, builds form parameters from the
 * activity's fields and starts getDataThread. The thread posts the request, parses the reply and
 * sends one of three message codes to handler. The handler shows a toast, finishes the activity on
 * success, and closes the loading dialog.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.CommentActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CommentController {

    /**
     * Message codes passed from getDataThread to handler; each run of the thread sends exactly one
     * of them.
     */
    private final int SUCCESS = 101;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    private CommentActivity mActivity;

    public CommentController(CommentActivity activity) {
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

    public View.OnClickListener sendComment() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment();
            }
        };
    }

    public void comment() {
        ResponseDialog.showLoading(mActivity);
        // The full URL is the server base string resource with the comment path resource appended
        // directly after it.
        String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.commentUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("accessToken", NetUtil.getAccessToken(mActivity)));
        params.add(NetUtil.createParam("orderNum", mActivity.mOrderNo));
        // The rating and text are read when the button is clicked, so the values sent are the ones
        // on screen at that moment.
        params.add(NetUtil.createParam("serviceLevel", mActivity.mServiceRating.getRating()));
        // The text is trimmed but not checked, so an empty review is still sent.
        params.add(NetUtil.createParam("evaluationContent", mActivity.mCommentEt.getText().toString().trim()));

        // The network call runs off the calling thread, and it returns its result only through
        // handler.
        new getDataThread(url, params).start();

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    ToastUtils.ShowToastMessage(R.string.comment_success, mActivity);
                    mActivity.finish();
                    break;

                case FAIL:
                    ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
                    break;

                case EXCEPTION:
                    ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                    break;
            }
            // This runs after each of the three codes, so the dialog opened in comment() is closed
            // whatever the outcome.
            ResponseDialog.closeLoading();
        }
    };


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
                BaseResponseBean responseBean = JsonUtils.getBaseResponseBean(jsonString);
                // Only status 1 counts as success. Any other status sends FAIL and carries the
                // server's message as msg.obj for the toast.
                if (responseBean.getStatus() == 1) {
                    handler.sendEmptyMessage(SUCCESS);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = FAIL;
                    msg.obj = responseBean.getMsg();
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                // Any exception, including a failed post or a reply that cannot be parsed, ends as
                // the generic network toast.
                handler.sendEmptyMessage(EXCEPTION);
                e.printStackTrace();
            }
        }
    }
}

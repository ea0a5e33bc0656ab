/*
 * Completes a third-party sign-up by posting the profile typed into CompleteProfileActivity
 * together with the activity's type and union values. The submit listener requires name, phone and
 * address, then submit(...) shows a loading dialog and starts getDataThread. The thread posts the
 * form and hands a message code to handler. On success the handler shows a timed dialog and, only
 * once it is dismissed, marks the app as logged in, saves the entered fields into the locally
 * stored user info and opens UserInfoActivity. Rejections and exceptions end as toasts.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.CompleteProfileActivity;
import com.lornelio.life.pai.activitys.UserInfoActivity;
import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.views.CommonDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CompleteController {
    private final int SUCCESS = 101;
    private final int FAIL = 102;
    private final int EXCEPTION = 103;
    private CompleteProfileActivity mActivity;
    /**
     * Holds the last parsed reply. It is assigned on the worker thread, and the handler does not
     * read it.
     */
    private BaseResponseBean responseBean;

    public CompleteController(CompleteProfileActivity activity) {
        this.mActivity = activity;
    }

    public View.OnClickListener getBack() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        };
    }

    public View.OnClickListener submit() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in the order name, phone, address, and only the first
                // empty one is reported. The check does not trim, so a value made only of spaces
                // passes.
                if (TextUtils.isEmpty(mActivity.mNickNameEt.getText())) {
                    ToastUtils.ShowToastMessage(R.string.please_input_name, mActivity);
                } else if (TextUtils.isEmpty(mActivity.mPhoneEt.getText())) {
                    ToastUtils.ShowToastMessage(R.string.please_input_tel, mActivity);
                } else if (TextUtils.isEmpty(mActivity.mAddressEt.getText())) {
                    ToastUtils.ShowToastMessage(R.string.please_input_address, mActivity);
                } else {
                    // The raw, untrimmed texts are sent here, while the success handler saves
                    // trimmed copies locally.
                    submit(mActivity.mNickNameEt.getText().toString(),
                            mActivity.mPhoneEt.getText().toString(),
                            mActivity.mAddressEt.getText().toString(),
                            mActivity.type,
                            mActivity.union);
                }
            }
        };
    }

    public void submit(String nick, String tel, String addr,  int type, String union) {
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.thirdRegUrl);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(NetUtil.createParam("memberName", nick));
        params.add(NetUtil.createParam("memberPhone", tel));
        params.add(NetUtil.createParam("memberPwd", ""));
        params.add(NetUtil.createParam("address", addr));
        params.add(NetUtil.createParam("type", type));
        params.add(NetUtil.createParam("union", union));

        // SUCCESS is passed in as the code the thread sends when a status is accepted. The thread
        // sends whatever code it is given.
        new getDataThread(url, params, SUCCESS).start();

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The profile is saved and the next screen opened in onDismiss, so this work
                    // waits until the dialog closes rather than running when the reply arrives.
                    CommonDialog.getDialog(mActivity, false, mActivity.getString(R.string.login_success), 2000, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            EnjoyApplication.isLogin = true;
                            // The stored user info is loaded and its name, address and phone are
                            // overwritten with the trimmed inputs. Area, avatar and sex are
                            // cleared to empty strings before the record is saved back.
                            UserInfoResponseBean.Data userinfo = LocalData.getUserInfo(mActivity);
                            userinfo.setMemberName(mActivity.mNickNameEt.getText().toString().trim());
                            userinfo.setAddress(mActivity.mAddressEt.getText().toString().trim());
                            userinfo.setMemberPhone(mActivity.mPhoneEt.getText().toString().trim());
                            userinfo.setArea("");
                            userinfo.setAvatar("");
                            userinfo.setSex("");
                            LocalData.setUserInfo(mActivity, userinfo);
                            // finish() follows startActivity, so the profile form is removed and
                            // back from the user info screen does not return to it.
                            mActivity.startActivity(new Intent(mActivity, UserInfoActivity.class));
                            mActivity.finish();
                        }
                    });
                    break;

                case FAIL:
                    ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
                    break;

                case EXCEPTION:
                    ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
                    break;
            }
            // The loading dialog closes as soon as any message is handled, while the success
            // dialog may still be showing.
            ResponseDialog.closeLoading();
        }
    };


    class getDataThread extends Thread {
        private String url;
        private ArrayList<NameValuePair> params;
        private int what;

        public getDataThread(String url, ArrayList<NameValuePair> params, int what) {
            this.url = url;
            this.params = params;
            this.what = what;
        }

        @Override
        public void run() {
            String jsonString;
            try {
                jsonString = NetUtil.executePost(url, params);
                // The message is obtained before parsing. If parsing throws, this message is never
                // sent, and EXCEPTION is sent in its place.
                Message msg = handler.obtainMessage();
                responseBean = JsonUtils.getTResponseBean(BaseResponseBean.class, jsonString);
                // statuses accepted as a successful registration
                if (responseBean.getStatus() == 1 || responseBean.getStatus() == 2
                        || responseBean.getStatus() == 4 || responseBean.getStatus() == 5 || responseBean
                        .getStatus() == 7) {
                    // For example, status 4 sends the SUCCESS code that was passed in, while
                    // status 3 falls through to FAIL with the server's message.
                    msg.what = what;
                    handler.sendMessage(msg);
                } else {
                    msg.what = FAIL;
                    msg.obj = responseBean.getMsg();
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                // Network and parse errors both end here as the generic network toast.
                handler.sendEmptyMessage(EXCEPTION);
                e.printStackTrace();
            }
        }
    }

}

/*
 * Handles the device list screen. It fetches the user's devices with the stored access token and
 * passes a successful reply to the activity. Tapping a row opens that device's management screen
 * for a result, and the add button opens pairing. Row taps index the list the caller supplies, so
 * that list must follow the adapter's row order.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.EquipmentListActivity;
import com.lornelio.life.pai.activitys.EquipmentManageActivity;
import com.lornelio.life.pai.activitys.MyEquipmentMatchActivity;
import com.lornelio.life.pai.beans.EquipmentBean;
import com.lornelio.life.pai.beans.EquipmentListResponse;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class EquipmentListController extends BaseContoller {

    /**
     * Kept as the concrete activity type so that setData and REQUEST can be reached. The base
     * controller receives the same instance.
     */
    private EquipmentListActivity mActivity;

    public EquipmentListController(EquipmentListActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * 获取设备列表
     */
    public void getEquipmentList() {
        ResponseDialog.showLoading(mActivity);
        String url = mActivity.getString(Config.getServer()) + mActivity.getString(R.string.EquipmentListUrl);
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("accessToken", NetUtil.getAccessToken(mActivity)));
        HttpUtil.executePost(url, params, new RequestListener() {

            @Override
            public void requestSuccess(String response) {
                // Unlike the detail screen, the dialog closes before parsing. Any reply with
                // status 1 goes to setData, even when its list is empty.
                ResponseDialog.closeLoading();
                EquipmentListResponse equipmentlist = JsonUtils.getTResponseBean(EquipmentListResponse.class, response);
                if (equipmentlist.getStatus() == 1) {
                    mActivity.setData(equipmentlist);
                } else {
                    ToastUtils.ShowToastMessage(equipmentlist.getMsg(), mActivity);
                }
            }

            @Override
            public void requestException(int code, Exception e) {
                ResponseDialog.closeLoading();
                // Codes 1 and 2 show their messages. Any other code closes the dialog without a
                // message.
                switch (code) {
                    // session超时
                    case 1:
                        ToastUtils.ShowToastMessage(mActivity.getString(R.string.sessiontimeout), mActivity);
                        break;
                    // 超时或网络错误或服务器错误
                    case 2:
                        ToastUtils.ShowToastMessage(mActivity.getString(R.string.connectionexception), mActivity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The captured list is indexed by the tapped position. The chosen bean is passed as a
     * Serializable extra under "equipment".
     */
    public AdapterView.OnItemClickListener getonitemClickListener(final ArrayList<EquipmentBean> equipmentBeans) {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, EquipmentManageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("equipment", equipmentBeans.get(position));
                intent.putExtras(bundle);
                // Started with the activity's REQUEST code, so the list activity receives the
                // result when management finishes.
                mActivity.startActivityForResult(intent, mActivity.REQUEST);
            }
        };
    }

    public android.view.View.OnClickListener getAddLinstener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyEquipmentMatchActivity.class);
                // Sends isFirst as false. The detail screen opens the same pairing screen without
                // this extra.
                intent.putExtra("isFirst", false);
                mActivity.startActivity(intent);
            }
        };

    }

}

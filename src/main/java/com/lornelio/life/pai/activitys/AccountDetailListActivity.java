/*
 * Shows a list of account detail entries. onCreate builds the title bar and list, then asks the
 * controller to load details, and the controller is expected to hand results back through
 * setListview. The first non-empty batch creates the adapter, and later batches are appended to
 * it.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.AccountDetailListAdapter;
import com.lornelio.life.pai.beans.AccountDetailResponseBean;
import com.lornelio.life.pai.controlls.AccountDetailListController;

import java.util.List;

public class AccountDetailListActivity extends Activity {

    private AccountDetailListController mController;
    public ListView mListview;
    private AccountDetailListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail_list);
        initViews();
        // initViews must run first because it creates mController; calling getDetails earlier
        // would hit a null field.
        mController.getDetails();
    }

    private void initViews() {
        mController = new AccountDetailListController(this);
        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.account_detail);

        mListview = (ListView) findViewById(R.id.account_detail_rv);
    }

    public void setListview(List<AccountDetailResponseBean.AccountDetail> data) {
        // An empty batch only shows the empty-text view, and rows already in the adapter stay on
        // screen.
        if (data.size()>0){
            findViewById(R.id.text_null).setVisibility(View.GONE);
            if (adapter == null){
                adapter = new AccountDetailListAdapter(this,R.layout.my_account_detail,data);
                mListview.setAdapter(adapter);
            }else {
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }else {
            findViewById(R.id.text_null).setVisibility(View.VISIBLE);
        }

    }
}

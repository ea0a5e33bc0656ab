/*
 * Lets the user pick from a list of color entries passed in the intent under "colors";
 * KindControlls handles the item clicks. Leaving with back returns whatever the controller holds
 * in count, obj and isDefaultLog to the caller, under result code Constants.BACK_KIND.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.KindAdapter;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.controlls.KindControlls;
import com.lornelio.life.pai.utils.Constants;

import java.util.List;

public class KindActivity extends Activity {

    private ListView kindList;
    private List<ColorResponseBean.ColorInfo> colors;
    private KindControlls mControlls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kind);
        initView();
    }

    private void initView() {
        // The extra must be a serializable List; the type of its elements is not checked by this
        // cast.
        colors = (List<ColorResponseBean.ColorInfo>) getIntent().getSerializableExtra("colors");
        mControlls = new KindControlls(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.art_painting);
        findViewById(R.id.title_left_btn).setOnClickListener(mControlls.getBack());
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        kindList = (ListView) findViewById(R.id.kind_list);
        kindList.setAdapter(new KindAdapter(this,R.layout.item_kind,colors));
        kindList.setOnItemClickListener(mControlls.getList());
    }

    @Override
    public void onBackPressed() {
        Intent i =new  Intent();
        i.putExtra("count",mControlls.count);
        // The cast selects the Parcelable overload of putExtra; obj must be Parcelable or null,
        // otherwise the cast throws ClassCastException.
        i.putExtra("obj",(Parcelable) mControlls.obj);
        i.putExtra("isDefaultLog",mControlls.isDefaultLog);
        setResult(Constants.BACK_KIND, i);
        // Calls finish directly rather than super.onBackPressed, and only after setResult, so the
        // result travels with the closing screen.
        super.finish();
    }
}

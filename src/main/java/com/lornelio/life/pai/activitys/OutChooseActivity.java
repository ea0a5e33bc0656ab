/*
 * Shows a serializable list of paint colors from the "colors" extra and lets the user pick from it
 * through OutChooseControlls, which supplies the back and row-click listeners. On back press, the
 * controller's count, obj and isDefaultLog are returned to the caller under result code
 * Constants.BACK_OUTCHOOSE.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.OutChooseAdapter;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.controlls.OutChooseControlls;
import com.lornelio.life.pai.utils.Constants;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 从传入的颜色列表中选择
 */
public class OutChooseActivity extends Activity  {
	private OutChooseControlls mControlls;
	private List<ColorResponseBean.PaintInfo> colors;
	private ListView outlist;// 列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_choose);
		initView();
		
		
	}
	/**
	 * 
	 * 初始化页面
	 * 
	 */
	private void initView() {
		// An unchecked cast: the extra must hold a serializable List of PaintInfo, and a missing
		// extra passes null on to the adapter.
		colors = (List<ColorResponseBean.PaintInfo>) getIntent().getSerializableExtra("colors");
		mControlls = new OutChooseControlls(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.outchoose);
		findViewById(R.id.title_left_btn).setOnClickListener(mControlls.getBack());
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);

		outlist = (ListView) findViewById(R.id.kind_list);

		OutChooseAdapter adapter = new OutChooseAdapter(this, R.layout.item_kind, colors);
		outlist.setAdapter(adapter);

		outlist.setOnItemClickListener(mControlls.getList());

	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The result comes from the controller's current state even when nothing was picked, and
		// finish() here takes the place of the default back handling.
		intent.putExtra("count", mControlls.count);
		intent.putExtra("obj", (Serializable) mControlls.obj);
		intent.putExtra("isDefaultLog", mControlls.isDefaultLog);
		setResult(Constants.BACK_OUTCHOOSE, intent);
		finish();
	}
	

}

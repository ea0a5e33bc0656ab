/*
 * Shows a grid of colors received as the serializable "colors" list and passes item clicks to
 * SelectColorControlls. On back, it returns the controller's count, obj and isDefaultLog to the
 * caller under the result code Constants.BACK_SELECT and finishes.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.WallColorAdapters;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.controlls.SelectColorControlls;
import com.lornelio.life.pai.utils.Constants;

import java.util.List;

public class SelectColorActivity extends Activity {
	public SelectColorControlls mControllr;
	
	private GridView gridView;

	private List<ColorResponseBean.ColorInfo> colors;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_color);
		initView();
	}

	private void initView() {
		// An unchecked cast of the extra. A missing extra leaves colors null, and the size log on
		// the next line then throws.
		colors=(List<ColorResponseBean.ColorInfo>)getIntent().getSerializableExtra("colors");
		Log.i("colors", ""+colors.size());
		mControllr = new SelectColorControlls(this);
		findViewById(R.id.title_left_btn).setOnClickListener(mControllr.getBack());
		((TextView) findViewById(R.id.title_tv)).setText("选色");
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.GridView1);

		// 把第10个颜色移到列表末尾
		colors.add(colors.get(9));
		// Needs at least 10 entries. Appending first leaves index 9 in place, so removing it after
		// the append is exact. For example, c0..c11 becomes c0..c8, c10, c11, c9.
		colors.remove(9);
		gridView.setAdapter(new WallColorAdapters(SelectColorActivity.this, R.layout.item_color_gridview, colors));
		gridView.setOnItemClickListener(mControllr.setGridView());

	}
	
	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		it.putExtra("count", mControllr.count);
		// obj must be Parcelable or null, or the cast throws.
		it.putExtra("obj", (Parcelable) mControllr.obj);
		it.putExtra("isDefaultLog", mControllr.isDefaultLog);
		// The caller sees Constants.BACK_SELECT as the result code, not RESULT_OK.
		this.setResult(Constants.BACK_SELECT, it);
		finish();
	}

}

/*
 * Shows a paint colour picker with two panels: a grid built from the colour list passed in the
 * intent, and a second grid that setBlendentGridViewColor fills later. ChooseColorControllr is
 * created in initView and supplies every click, touch and checked-change listener; the activity
 * exposes view fields and toggle methods for it to act on. Tapping a label shows or hides one of
 * four filter radio groups, and changeOneself and changeBlendent swap the two panels. On back, the
 * controller's count, obj and isDefaultLog go to the caller as the result.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.BlendenAdapter;
import com.lornelio.life.pai.adapters.WallColorAdapters;
import com.lornelio.life.pai.beans.ColorList;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.controlls.ChooseColorControllr;
import com.lornelio.life.pai.utils.Constants;

import java.util.List;

public class ChooseColorActivity extends Activity {
	public RadioGroup function, finish_style, age, occupation;
	private RadioGroup color_radiogroup;
	private GridView gridView, blendentgridView;
	private RelativeLayout blendent, oneself;
	public TextView text_function, text_finish_style, text_age, text_occupation;
	public ChooseColorControllr mControllr;
	private boolean isInnerWall;
	private List<ColorResponseBean.ColorInfo> colors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_color);
		initView();
		// Must come after initView, because the controller is only created there.
		mControllr.getBlendentColors();
	}

	private void initView() {
		// Clears the shared palette list, so a value left by an earlier screen is not seen before
		// setBlendentGridViewColor stores a new one.
		Constants.listColor = null;
		// The caller must put a serializable list under "colors"; the list is changed in place
		// below.
		colors = (List<ColorResponseBean.ColorInfo>) getIntent()
				.getSerializableExtra("colors");
		mControllr = new ChooseColorControllr(this);
		findViewById(R.id.title_left_btn).setOnClickListener(
				mControllr.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.paint);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		blendent = (RelativeLayout) this.findViewById(R.id.blendent);
		oneself = (RelativeLayout) this.findViewById(R.id.oneself);
		color_radiogroup = (RadioGroup) this
				.findViewById(R.id.color_radiogroup);
		color_radiogroup.setOnCheckedChangeListener(mControllr.getChanged());
		gridView = (GridView) this.findViewById(R.id.GridView1);
		blendentgridView = (GridView) this.findViewById(R.id.gridView);
		function = (RadioGroup) this.findViewById(R.id.function);
		finish_style = (RadioGroup) this.findViewById(R.id.finish_style);
		age = (RadioGroup) this.findViewById(R.id.age);
		occupation = (RadioGroup) this.findViewById(R.id.occupation);
		text_function = (TextView) this.findViewById(R.id.text_function);
		text_finish_style = (TextView) this.findViewById(R.id.text_finish_style);
		text_age = (TextView) this.findViewById(R.id.text_age);
		text_occupation = (TextView) this.findViewById(R.id.text_occupation);
		text_function.setOnClickListener(mControllr.getFunction());
		findViewById(R.id.text_function_image).setOnTouchListener(
				mControllr.touchLisFunction);
		text_finish_style.setOnClickListener(mControllr.getFinishStyle());
		findViewById(R.id.text_finish_style_image).setOnTouchListener(
				mControllr.touchLisFinishStyle);
		text_age.setOnClickListener(mControllr.getAge());
		findViewById(R.id.text_age_image).setOnTouchListener(
				mControllr.touchLisAge);
		text_occupation.setOnClickListener(mControllr.getOccupation());
		findViewById(R.id.text_occupation_image).setOnTouchListener(
				mControllr.touchLisOccupation);
		function.setOnCheckedChangeListener(mControllr.getFunctionChecked());
		finish_style
				.setOnCheckedChangeListener(mControllr.getFinishStyleChecked());
		age.setOnCheckedChangeListener(mControllr.getAgeChecked());
		occupation
				.setOnCheckedChangeListener(mControllr.getOccupationChecked());
		// Moves the entry at index 9 to the end of the list: with 12 entries, the tenth ends up
		// last and the two after it shift up by one. The list needs at least 10 entries, or get(9)
		// throws.
		colors.add(colors.get(9));
		colors.remove(9);
		gridView.setAdapter(new WallColorAdapters(this,
				R.layout.item_color_gridview, colors ));
		gridView.setOnItemClickListener(mControllr.setGridView());
		blendentgridView.setOnItemClickListener(mControllr
				.setBlendentGridView());
	}

	/**
	 * Flips the function group's visibility; any state other than VISIBLE, including INVISIBLE,
	 * becomes VISIBLE. The next three methods do the same for their own groups.
	 */
	public void getFunction() {
		if (function.getVisibility() == View.VISIBLE) {
			function.setVisibility(View.GONE);
		} else {
			function.setVisibility(View.VISIBLE);
		}
	}

	public void getFinishStyle() {
		if (finish_style.getVisibility() == View.VISIBLE) {
			finish_style.setVisibility(View.GONE);
		} else {
			finish_style.setVisibility(View.VISIBLE);
		}
	}

	public void getAge() {
		if (age.getVisibility() == View.VISIBLE) {
			age.setVisibility(View.GONE);
		} else {
			age.setVisibility(View.VISIBLE);
		}
	}

	public void getOccupation() {

		if (occupation.getVisibility() == View.VISIBLE) {
			occupation.setVisibility(View.GONE);
		} else {
			occupation.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the self-mix panel and hides the blend panel; changeBlendent does the reverse, so
	 * after either call exactly one of the two is visible.
	 */
	public void changeOneself() {
		oneself.setVisibility(View.VISIBLE);
		blendent.setVisibility(View.GONE);
	}

	public void changeBlendent() {
		oneself.setVisibility(View.GONE);
		blendent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		//设置自行调色的重新返回
		Intent intent = new Intent();
		intent.putExtra("count", mControllr.count);
		// The cast needs obj to be Parcelable or null; otherwise it throws ClassCastException
		// before any result is set.
		intent.putExtra("obj", (Parcelable) mControllr.obj);
		intent.putExtra("isDefaultLog", mControllr.isDefaultLog);
		// Result code BACK_CHOOSE tells the caller that this intent carries the selection state.
		setResult(Constants.BACK_CHOOSE, intent);
		finish();
	}

	public void setBlendentGridViewColor(
			List<ColorList.ColorEffectList> listColor) {
		// Kept in Constants as well as in the adapter, so other code can read the same list;
		// initView resets it to null.
		Constants.listColor = listColor;
		blendentgridView.setAdapter(new BlendenAdapter(this,
				R.layout.item_color_gridview, listColor));
	}
}

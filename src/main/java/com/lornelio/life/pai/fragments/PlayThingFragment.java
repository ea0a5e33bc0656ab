/*
 * Play tab host: hides both title-bar buttons, sets the tab title, and wires the radio group to
 * PlayThingController's check listener, which handles switching among the sub-pages. The view is
 * built once and reused, detached from any old parent on later calls.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.PlayThingController;

/**
 * 玩物Fragment：活动、精选、案例、问答
 */
public class PlayThingFragment extends Fragment {

	private View view;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_plaything, container, false);
			initViews();
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initViews() {
		PlayThingController controller = new PlayThingController(this);

		view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.title_tv)).setText(R.string.lb_tab_play);
		view.findViewById(R.id.title_right_btn).setVisibility(View.GONE);

		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.play_radiogroup);
		// The listener is set before check(), so the programmatic check fires it and the first
		// sub-page is shown. Reversing the two would select the button without the listener ever
		// running.
		radioGroup.setOnCheckedChangeListener(controller.getCheckedChangeListener());
		// 先显示第一个子页
		radioGroup.check(R.id.activity_btn);
	}
}

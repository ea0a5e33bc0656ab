/*
 * Swaps child fragments in the play_layout container when the navigation radio group changes. Each
 * of the four tab fragments is created the first time its button is checked and then reused by
 * this controller, and switchFrameLayout replaces whatever the container held.
 */
package com.lornelio.life.pai.controlls;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.fragments.ActivityFragment;
import com.lornelio.life.pai.fragments.AnswerFragment;
import com.lornelio.life.pai.fragments.BoardFragment;
import com.lornelio.life.pai.fragments.PlayThingFragment;
import com.lornelio.life.pai.fragments.SelectionFragment;

public class PlayThingController {
	private PlayThingFragment mFragment;
	
	private ActivityFragment activityFragment;
	private SelectionFragment selectedFragment;
	private BoardFragment boardFragment;
	private AnswerFragment answerFragment;
	
	public PlayThingController(PlayThingFragment fragment){
		this.mFragment = fragment;
	}

	/**
	 * 功能描述：使用RadioButton实现导航栏点击切换
	 */
	public OnCheckedChangeListener getCheckedChangeListener(){
		return new OnCheckedChangeListener() { 

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.activity_btn:
					// The field keeps the instance, so switching back reuses it rather than
					// building a new one.
					if(activityFragment == null)
						activityFragment = new ActivityFragment();
					switchFrameLayout(activityFragment);
					break;
				case R.id.recommend_btn:
					if(selectedFragment == null)
						selectedFragment = new SelectionFragment();
					switchFrameLayout(selectedFragment);
					break;
				case R.id.cases_btn:
					if(boardFragment == null)
						boardFragment = new BoardFragment();
					switchFrameLayout(boardFragment);
					break;
				case R.id.answer_btn:
					if(answerFragment == null)
						answerFragment = new AnswerFragment();
					switchFrameLayout(answerFragment);
					break;
				// Unknown ids leave the container as it is.
				default:
						break;
				}
			}
		};
	}
	
	/**
	 * 功能描述：切换Fragment界面
	 */
	public void switchFrameLayout(Fragment fragment) {
		// Uses the manager that PlayThingFragment itself belongs to, not its child manager;
		// commit() runs asynchronously and throws IllegalStateException if the host's state has
		// already been saved.
		mFragment.getFragmentManager()
		.beginTransaction()
		.replace(R.id.play_layout, fragment)
		.commit();
	}
	
}

/*
 * Builds click listeners for the brush choice fragment, each starting one screen through the
 * fragment with an Intent that carries no extras: family brush, business brush or profile editing.
 * The listeners keep a reference to the fragment and only use it when clicked, so the fragment
 * must still be attached to its activity at that moment.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.view.View;

import com.lornelio.life.pai.activitys.BrushActivity;
import com.lornelio.life.pai.activitys.BusinessBrushActivity;
import com.lornelio.life.pai.activitys.UserInfoEditActivity;
import com.lornelio.life.pai.fragments.BrushChoiceFragment;

public class BrushChoiceController {
	private BrushChoiceFragment mFragment;
	
	public BrushChoiceController(BrushChoiceFragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	/**
	 * The family choice opens BrushActivity.
	 */
	public View.OnClickListener getFamily(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFragment.startActivity(new Intent(mFragment.getActivity(),BrushActivity.class));
			}
		};
	}

	/**
	 * The business choice opens BusinessBrushActivity.
	 */
	public View.OnClickListener getBusiness() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFragment.startActivity(new Intent(mFragment.getActivity(),BusinessBrushActivity.class));
			}
		};
	}
	
	public View.OnClickListener jumpToProfile() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragment.startActivity(new Intent(mFragment.getActivity(), UserInfoEditActivity.class));
			}
		};
	}

}

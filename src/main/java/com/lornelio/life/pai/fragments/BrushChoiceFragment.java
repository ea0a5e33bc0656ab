/*
 * Shows a screen with a bare title bar and two image buttons, each wired to a click listener
 * supplied by a BrushChoiceController built from this fragment. The layout is inflated once and
 * cached in the view field, so a later onCreateView call returns the same tree instead of
 * rebuilding it.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.BrushChoiceController;

public class BrushChoiceFragment extends Fragment {

	private BrushChoiceController mController;
	private View view;
	private ImageView homeRenew;
	private ImageView commercialRenew;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_brushchoice, container,
					false);
			initViews();
		} else {
			// A cached view can still be attached to its previous container, and a ViewGroup
			// refuses to add a child that already has a parent, so it is detached first.
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initViews() {
		// Created before the listeners are requested, because both setOnClickListener calls below
		// read from it.
		mController = new BrushChoiceController(this);

		view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		titleTv.setText(R.string.my_brush);
		view.findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		homeRenew = (ImageView) view.findViewById(R.id.home_renew);
		commercialRenew = (ImageView) view.findViewById(R.id.commercial_renew);
		homeRenew.setOnClickListener(mController.getFamily());
		commercialRenew.setOnClickListener(mController.getBusiness());
	}
}

/*
 * Quiet-breathing screen: builds its title bar once. The left button is wired to SafeController's
 * back handler, and the right button is relabelled and wired to open the user profile. The view is
 * cached and reused, detached from any earlier parent on later onCreateView calls.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.SafeController;

/**
 * 静享呼吸Fragment
 */
public class SafeFragment extends Fragment {

	private View view;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_safe, container, false);
			SafeController controller = new SafeController(this);
			view.findViewById(R.id.title_left_btn).setOnClickListener(controller.getBack());
			((TextView) view.findViewById(R.id.title_tv)).setText(R.string.lb_breathing);
			// The title_right_btn view is cast to Button here, so the layout must provide a
			// Button, or a subclass of it, for that id.
			Button profileBtn = (Button) view.findViewById(R.id.title_right_btn);
			profileBtn.setText(R.string.ls_user_info);
			profileBtn.setOnClickListener(controller.jumpToProfile());
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}
}

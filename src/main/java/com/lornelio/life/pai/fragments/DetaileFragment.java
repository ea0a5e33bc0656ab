package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.DetailedActivity;

public class DetaileFragment extends Fragment{
	
	private View view;
	private ImageView image_message;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.fragment_detaile, container, false);
			initViews();
		}else{
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}
	
	private void initViews(){
		//初始化控件
		view.findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routing through the activity makes the title button behave exactly like the
				// system back key.
				getActivity().onBackPressed();
			}
		});
		view.findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		image_message = (ImageView)view.findViewById(R.id.image_message);
		if(DetailedActivity.message.length()!=0){
			if(DetailedActivity.message.equals("copyright")){
				((TextView)view.findViewById(R.id.title_tv)).setText(R.string.copyright_message);
				image_message.setImageResource(R.drawable.copyright);
			}
		}

	}
}

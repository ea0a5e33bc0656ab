/*
 * Activities tab: inflates its list once, hands loading and the scroll listener to
 * ActivityController, and receives pages back through setListView. The first page creates the
 * adapter and later pages are appended to it.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.ActivityAdapter;
import com.lornelio.life.pai.beans.ActivityListResponseBean;
import com.lornelio.life.pai.controlls.ActivityController;

import java.util.List;

/**
 * 活动Fragment
 */
public class ActivityFragment extends Fragment {

	private View view;

	private ListView mActivityListView;
	private ActivityAdapter adapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached in a field, so returning to the tab reuses it without fetching again.
		// A cached view still attached to an old parent is detached first, because adding a view
		// that already has a parent throws.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_activity, container, false);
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
		mActivityListView = (ListView) view.findViewById(R.id.activity_listview);

		ActivityController controller = new ActivityController(this);
		controller.getActivities();
		mActivityListView.setOnScrollListener(controller.getScrollUp());
	}

	public void setListView(List<ActivityListResponseBean.ActivityData> data) {
		// The first call wraps the given list in a new adapter. Later calls append with addAll and
		// refresh, so pages accumulate instead of replacing each other.
		if (adapter == null) {
			adapter = new ActivityAdapter(view.getContext(), R.layout.item_activity_listview, data);
			mActivityListView.setAdapter(adapter);
		} else {
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}
}

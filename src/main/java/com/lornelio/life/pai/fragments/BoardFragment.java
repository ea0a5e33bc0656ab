/*
 * Happiness-case tab: builds its list once, takes the item-click handler from BoardController,
 * asks it to fetch data, and shows the result through setFamilyListView. The view is cached and
 * reused on later onCreateView calls, detached from any old parent first.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.BrushListViewAdapter;
import com.lornelio.life.pai.beans.BoardResponseBean;
import com.lornelio.life.pai.controlls.BoardController;

import java.util.List;

/**
 * 幸福案例Fragment
 */
public class BoardFragment extends Fragment {

	private View view;

	private ListView mBoardListView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_board, container, false);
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
		mBoardListView = (ListView) view.findViewById(R.id.board_listview);

		BoardController controller = new BoardController(this);
		// The click listener is attached before the fetch starts, so it is already in place when
		// the data arrives.
		mBoardListView.setOnItemClickListener(controller.getListClick());
		controller.getData();
	}

	public void setFamilyListView(List<BoardResponseBean.HappinessCaseList> data) {
		// Each call installs a new adapter, replacing the earlier list rather than appending to
		// it.
		mBoardListView.setAdapter(new BrushListViewAdapter(view.getContext(), R.layout.item_brush_listview, data));
	}
}

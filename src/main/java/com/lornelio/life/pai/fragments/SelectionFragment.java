/*
 * Shows a list of selection items. initViews asks a SelectionController for data and installs its
 * scroll listener on the list. setListView receives a batch of SelectionData. The first batch
 * creates the adapter, and later batches are appended, so repeated calls accumulate rows. The view
 * is inflated once and reused.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.SelectionAdapter;
import com.lornelio.life.pai.beans.SelectionListResponseBean;
import com.lornelio.life.pai.controlls.SelectionController;

import java.util.List;

/**
 * 精选Fragment
 */
public class SelectionFragment extends Fragment {

    private View view;

    private ListView mSelectionListView;
    private SelectionController mController;
    private SelectionAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_selection, container, false);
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
        mSelectionListView = (ListView) view.findViewById(R.id.selection_listview);

        mController = new SelectionController(this);
        mController.getSelection();
        mSelectionListView.setOnScrollListener(mController.getScrollUp());
    }

    public void setListView(List<SelectionListResponseBean.SelectionData> selectionDatas) {
        // The adapter and item-click listener are created only on the first call. The listener is
        // built from the list passed in that call.
        if (adapter == null) {
            adapter = new SelectionAdapter(getActivity(), R.layout.item_selection_listview,
                selectionDatas);
            mSelectionListView.setAdapter(adapter);
            mSelectionListView.setOnItemClickListener(mController.jumpToDetail(selectionDatas));
        } else {
            // Later batches are added to the existing adapter and the rows are refreshed in place,
            // so the list keeps its scroll position.
            adapter.addAll(selectionDatas);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a list of equipment under a title bar whose back and add buttons get their listeners from
 * EquipmentListController. onCreate creates the controller, wires the views to it, then asks it
 * for the equipment list. setData replaces the adapter's list with the received data and rebinds
 * item clicks. A result that comes back under REQUEST with RESULT_OK runs the same fetch again, so
 * the list reloads after a child screen reports success.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.EquipmentListAdapter;
import com.lornelio.life.pai.beans.EquipmentBean;
import com.lornelio.life.pai.beans.EquipmentListResponse;
import com.lornelio.life.pai.controlls.EquipmentListController;

import java.util.ArrayList;

public class EquipmentListActivity extends Activity {
	private ImageButton imgBack;
	private TextView tvTitle;
	private Button btnAdd;

	private ListView lvEquipentment;

	private EquipmentListAdapter adapter;

	private ArrayList<EquipmentBean> mList;
	private EquipmentListController mController;
	/**
	 * Request code checked in onActivityResult; only a result carrying this code together with
	 * RESULT_OK triggers a reload.
	 */
	public final int REQUEST = 546;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equioment_manage);
		// Created before initView, because initView asks the controller for the button listeners.
		mController = new EquipmentListController(this);
		initView();

		mController.getEquipmentList();
	}

	private void initView() {
		btnAdd = (Button) findViewById(R.id.title_right_btn);
		btnAdd.setVisibility(View.VISIBLE);

		btnAdd.setOnClickListener(mController.getAddLinstener());

		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvTitle.setText(getString(R.string.equiment_manage));

		imgBack = (ImageButton) findViewById(R.id.title_left_btn);
		imgBack.setOnClickListener(mController.getImgBackLinstener());

		lvEquipentment = (ListView) findViewById(R.id.lv_equipment);

		// The ListView gets an adapter over an empty list, so it has one before any data arrives.
		mList = new ArrayList<EquipmentBean>();
		adapter = new EquipmentListAdapter(this);
		adapter.setList(mList);
		lvEquipentment.setAdapter(adapter);
	}

	public void setData(EquipmentListResponse response) {
		adapter.setList(response.getData());

		// Built from the adapter's list after the swap, so the click handler works on the same
		// data the rows are drawn from.
		lvEquipentment.setOnItemClickListener(mController
				.getonitemClickListener(adapter.getList()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST&&resultCode==RESULT_OK) {
			mController.getEquipmentList();
		}
	}
}

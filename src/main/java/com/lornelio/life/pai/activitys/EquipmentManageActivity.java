/*
 * Shows one piece of equipment passed in the launching intent: its name in a field that starts
 * disabled and its sensor id in a text view. The back, unbind, title-bar save (relabeled "修改") and
 * rebind buttons each get their listener from EquipmentManageController, keyed by the bean's
 * sensor id or by the whole bean. The name field, save button and bean are public fields, so code
 * holding the activity can reach them.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.EquipmentBean;
import com.lornelio.life.pai.controlls.EquipmentManageController;

public class EquipmentManageActivity extends Activity {
	private EquipmentManageController mController;
	
	private ImageButton btnBack;
	private TextView tvTitle;
	public EditText tvEquipmentName;
	private TextView tvEquipmentId;
	private Button btnUnBind;

	public Button btnSave;
	public EquipmentBean mBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment_manage);
		// Must exist before initView, which fetches every listener from it.
		mController = new EquipmentManageController(this);
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvTitle.setText(getString(R.string.equiment_detial));
		
		tvEquipmentName = (EditText) findViewById(R.id.txt_equipment_name);
		// Starts read-only; nothing in this class turns it back on.
		tvEquipmentName.setEnabled(false);
		
		tvEquipmentId = (TextView) findViewById(R.id.txt_equipmentp_id);
		btnUnBind = (Button) findViewById(R.id.btn_unbind);
		
		btnBack = (ImageButton) findViewById(R.id.title_left_btn);
		btnBack.setOnClickListener(mController.getImgBackLinstener());

		// The launching intent must carry an EquipmentBean under "equipment", because the next
		// lines call its getters directly.
		mBean = (EquipmentBean) getIntent().getSerializableExtra("equipment");
		tvEquipmentName.setText(mBean.getName());
		tvEquipmentId.setText(mBean.getSensorId());
		btnUnBind.setOnClickListener(mController.getUnBindListener(mBean.getSensorId()));
		btnSave = (Button) findViewById(R.id.title_right_btn);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText("修改");
		btnSave.setOnClickListener(mController.getOnClickLinstener(mBean.getSensorId()));
		findViewById(R.id.btn_reBind).setOnClickListener(mController.getReBind(mBean));
	}
}

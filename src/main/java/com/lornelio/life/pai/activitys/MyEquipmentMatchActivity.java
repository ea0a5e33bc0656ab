/*
 * Collects a device name and ID for pairing; the ID can be typed in or filled from a scan.
 * MyEquipmentController supplies every click listener. The scan button starts a scan tagged with
 * SCANNIN_GREQUEST_CODE, onActivityResult writes the returned "result" string into the ID field,
 * and the next button receives both input fields. When this is the first screen, backing out also
 * brings up MainActivity.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.MyEquipmentController;

public class MyEquipmentMatchActivity extends Activity {

    /**
     * Request code given to the scan launcher and matched again in onActivityResult, so the two
     * uses must stay equal.
     */
    private static final int SCANNIN_GREQUEST_CODE = 291;
    private ImageButton imgBack;
    private TextView tvTitle;
    private Button btnScan, btnNext;
    private MyEquipmentController mController;
    private EditText edtEqumentName,edtEqumentId;
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equiment_match);

        mController = new MyEquipmentController(this);
        // Defaults to true when the caller passes no "isFirst" extra.
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        initView();

    }

    private void initView() {
        edtEqumentName = (EditText) findViewById(R.id.edt_equipmentname);
        edtEqumentId = (EditText) findViewById(R.id.edt_equipmentid);
    	btnScan = (Button) findViewById(R.id.btn_scan);
        imgBack = (ImageButton) findViewById(R.id.title_left_btn);
        btnScan.setOnClickListener(mController.getScan(SCANNIN_GREQUEST_CODE));
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(mController.getNextListener(edtEqumentName,edtEqumentId));
        imgBack.setOnClickListener(mController.getImgBackLinstener());

        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText(getString(R.string.myhomeair));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // A cancelled or failed scan leaves the ID field as it was.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    //显示扫描到的内容
                    edtEqumentId.setText(bundle.getString("result"));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already finished this screen. MainActivity is then started
        // with FLAG_ACTIVITY_CLEAR_TOP, which drops any activities above an existing MainActivity
        // in the task.
        if (isFirst) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

}

/*
 * Settings screen that shows the app version and the size of the external cache folder, and wires
 * each settings row to a SettingController listener. The controller receives mHandler. A message
 * with what 1 recomputes the cache size and rewrites its label, and other values are ignored.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.SettingController;
import com.lornelio.life.pai.utils.DataCleanManager;

public class SettingActivity extends Activity{
	private SettingController mController;
	private TextView verions;
	private TextView clear_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}


	private void initViews(){
		// mHandler is a field initializer, so it already exists when onCreate runs and is non-null
		// here.
		mController=new SettingController(this, mHandler);
		verions = (TextView) findViewById(R.id.versions);
		// The label is "享居派", then " V", then the version name, which is empty if the lookup
		// fails.
		verions.setText("享居派"+" V"+getCurrentVersion());
		//	初始化顶部的Back
		findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.setting);
		//查询缓存大小
		clear_number=(TextView)findViewById(R.id.clear_cache1);
		try {
			// getExternalCacheDir can return null, for example when external storage is
			// unavailable. Any exception leaves the label as the layout set it.
			long sise = DataCleanManager.getFolderSize(getApplicationContext().getExternalCacheDir());
			clear_number.setText(DataCleanManager.formatFileSize(sise));
		} catch (Exception e) {
			Log.i("没有", "cache");
		}
		
		findViewById(R.id.examine_newversions).setOnClickListener(mController.getNewversions());
		findViewById(R.id.clear_cache).setOnClickListener(mController.getClear());
		// Tapping the size label does the same as the clear-cache row.
		clear_number.setOnClickListener(mController.getClear());
		findViewById(R.id.function_introduce).setOnClickListener(mController.getFunction());
		findViewById(R.id.server_deal).setOnClickListener(mController.getServer());
		findViewById(R.id.copyright_message).setOnClickListener(mController.getCopyright());
		findViewById(R.id.about_sunjoypai).setOnClickListener(mController.toAbout());

	}
	/**
	 * Returns the versionName from this package's PackageInfo, or "" when the package is not
	 * found.
	 */
	private String getCurrentVersion(){
		String currentVersioName = "";

		try{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			currentVersioName = info.versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace(System.err);
		}
		return currentVersioName;
	}




	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may update clear_number.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				long size;
				try {
					size = DataCleanManager.getFolderSize(getApplicationContext().getExternalCacheDir());
				} catch (Exception e) {
					// On failure the size counts as 0, so the label shows the formatted zero
					// rather than the old value.
					size=0;
					Log.i("没有", "cache");
				}
				clear_number.setText(DataCleanManager.formatFileSize(size));

				break;

			default:
				break;
			}
		}
	};




}

/*
 * Handles the main screen's tab clicks, the update check and the back-press exit. checkVersion
 * posts the current version to the server, and a reply carrying a download URL opens an update
 * dialog. Accepting it downloads the APK into a cache folder, shows progress in a notification,
 * and on completion opens the system installer for that file. exit needs two back presses within
 * two seconds.
 */
package com.lornelio.life.pai.controlls;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.beans.VersionResBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.ToastUtils;
import com.lornelio.life.pai.utils.Utils;
import com.mhh.httputils.tab.utils.HttpUtil;
import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.FileDownLoadListener;
import com.mhh.httputils.tab.utils.listeners.RequestListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainController {

	private MainActivity activity;
	private AlertDialog versionDialog;
	public MainController(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Passes the clicked view on to the activity, which picks the tab.
	 */
	public View.OnClickListener onTabSelected() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onTabSelected(v);
			}
		};
	}

	public void checkVersion() {
		String url = activity.getString(Config.getServer()) + activity.getString(R.string.versionUrl);
		List<RequestParam> params = new ArrayList<RequestParam>();
		// The server compares curVersion against the value it keeps under this config key.
		params.add(HttpUtil.createRequestParam("configKey", "member_android_version"));
		params.add(HttpUtil.createRequestParam("curVersion", Utils.getCurrentVersion(activity)));
		HttpUtil.executePost(url, params, new VersionCheckListener());
	}
	
	class VersionCheckListener implements RequestListener{

		@Override
		public void requestSuccess(String json) {
			VersionResBean bean = JsonUtils.getTResponseBean(VersionResBean.class, json);
			if(bean != null){
				//有新版本升级
				if(bean.getStatus() == 1 && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getDownloadUrl())){
					showVersionDialog(bean.getData().getDownloadUrl());
				}
			}
		}

		@Override
		public void requestException(int i, Exception e) {
			
		}
		
	}
	private String fileDir;
	/**
	 * 升级提醒
	 * @param url
	 */
	public void showVersionDialog(final String url){
		// Recomputed on every call and shared with installApk, which looks for the downloaded file
		// in the same folder.
		fileDir = StorageUtils.getCacheDirectory(activity) + File.separator + "sunjoypai/files";
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setMessage(R.string.versionContent);
		builder.setTitle(R.string.versionTitle);
		builder.setPositiveButton(R.string.versionOk,new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {				   
				// Guarding against a fast double tap keeps one tap from starting two downloads.
				if(!Utils.isFastDoubleClick()){
					Log.i("fileDir", fileDir);
					Log.i("fileDir", fileDir);
					downLoadApk(url, fileDir);
				}
			}
		});
		builder.setNegativeButton(R.string.versionCancel,new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The dialog is built once and reused, and it is shown only when it is not already on
		// screen, so repeated checks do not stack dialogs.
		if(versionDialog == null){
			versionDialog = builder.create();
		}
		if(!versionDialog.isShowing()){
			versionDialog.show();
		}
	}
	
	private void downLoadApk(final String url, String dir) {
		try {
			HttpUtil.downLoadFile(activity
					, url, dir, new FileDownLoadListener() {
						// This notification state is created in prepare, so prepare has to arrive
						// before any downLoad or downCompletion callback.
						public NotificationManager mNotifyManager;
						public NotificationCompat.Builder mBuilder;

						public int id = 1;

						private int totalProgress;

						@Override
						public void downLoad(int progress) {
							System.out.println("progress : " + progress);
							// The bar is drawn against the file size from prepare, so with a
							// 2000000-byte file, progress 500000 shows a quarter full.
							mBuilder.setProgress(totalProgress, progress, false);
							mNotifyManager.notify(id, mBuilder.build());
						}

						@Override
						public void prepare(int fileSize) {
							mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
							mBuilder = new NotificationCompat.Builder(activity);
							mBuilder.setContentTitle(activity.getString(R.string.app_name))
									.setContentText("下载中").setSmallIcon(R.drawable.ic_launcher);
							totalProgress = fileSize;
						}

						@Override
						public void downCompletion(int fileSize) {
							// A zero maximum removes the progress bar while the "done" text is
							// kept.
							mBuilder.setContentText("下载完成").setProgress(0, 0, false);
							mNotifyManager.notify(id, mBuilder.build());
							// 下载完成打开安装界面
							installApk(url);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 安装apk
	 */
	private void installApk(String url) {
		// The file name is worked out from the URL in the same way the download saved it, so the
		// two paths must agree.
		File apkFile = new File(fileDir, HttpUtil.getFileName(url));
		if (!apkFile.exists()) {
			ToastUtils.ShowToastMessage("no found apk!", activity);
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		activity.startActivity(i);
	}

	/**
	 * 退出
	 */
	public void exit() {
		// The first press shows a hint and records its time, and a second press less than 2000 ms
		// later exits. Example: pressing at 10000 ms with exitTime 0 gives 10000 > 2000, so the
		// hint shows and exitTime becomes 10000. Pressing again at 11500 gives 1500, so
		// onBackPressed runs.
		if (System.currentTimeMillis() - activity.exitTime > 2000) {
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			activity.exitTime = System.currentTimeMillis();
		} else {
			activity.onBackPressed();
		}
	}
}

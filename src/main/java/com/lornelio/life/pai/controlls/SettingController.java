/*
 * Builds click listeners for the settings screen and runs the app update flow. Every listener
 * except toAbout ignores clicks that Utils.isFastDoubleClick flags. Each one goes back, opens an
 * info screen, or clears the external cache and sends message 1 to the activity's handler.
 * checkVersion posts the installed version, and VersionCheckListener shows the update dialog when
 * a download URL comes back. Its positive button downloads into fileDir under a progress
 * notification, then installApk checks the file's signing before handing it to the package
 * installer. fileDir is set only by showVersionDialog, so the dialog must come before download and
 * install.
 */
package com.lornelio.life.pai.controlls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.AboutActivity;
import com.lornelio.life.pai.activitys.DetailedActivity;
import com.lornelio.life.pai.activitys.SettingActivity;
import com.lornelio.life.pai.beans.VersionResBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.DataCleanManager;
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
import java.util.Arrays;
import java.util.List;

public class SettingController {

	/**
	 * Supplied by the activity; this class only sends it message 1 after the cache is cleared.
	 */
	private final Handler handler;
	private final SettingActivity mActivity;
	/**
	 * Kept across checks so a repeat check while the dialog is visible does not stack a second
	 * dialog.
	 */
	private AlertDialog versionDialog;
	private String fileDir;
	public SettingController(SettingActivity activity,
			Handler handler) {
		mActivity = activity;
		this.handler = handler;
	}

	public View.OnClickListener getBack() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick())
					mActivity.onBackPressed();
			}
		};
		return listener;
	}

	public View.OnClickListener getNewversions() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick())
					checkVersion();
			}

		};
		return listener;
	}

	public View.OnClickListener getClear() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					DataCleanManager.cleanExternalCache(mActivity.getApplicationContext());
					// obtainMessage(1) sets what to 1, the code the activity's handler receives
					// for a finished cache clear.
					Message msg = handler.obtainMessage(1);
					handler.sendMessage(msg);
				}
			}
		};
		return listener;
	}

	public View.OnClickListener getFunction() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {

					Intent intent = new Intent(mActivity,AboutActivity.class);
					// AboutActivity is opened by several entries, each with its own "effect"
					// value: function_intro here, service_agreement and about_xjp below.
					intent.putExtra("effect", "function_intro");
					mActivity.startActivity(intent);
				}
			}
		};
		return listener;
	}

	public View.OnClickListener getServer() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(mActivity,AboutActivity.class);
					intent.putExtra("effect", "service_agreement");
					mActivity.startActivity(intent);
				}
			}
		};
		return listener;
	}

	public View.OnClickListener getCopyright() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(mActivity,DetailedActivity.class);
					intent.putExtra("message", "copyright");
					mActivity.startActivity(intent);
				}
			}
		};
		return listener;
	}

	/**
	 * Unlike the other listeners, this one has no fast double click guard.
	 */
	public View.OnClickListener toAbout() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AboutActivity.class);
				intent.putExtra("effect", "about_xjp");
				mActivity.startActivity(intent);
			}
		};

		return listener;
	}
	/**
	 * Sends the config key and the installed version; the reply goes to VersionCheckListener.
	 */
	public void checkVersion() {
		String url = mActivity.getString(Config.getServer())+mActivity.getString(R.string.versionUrl);
		List<RequestParam> params =new ArrayList<RequestParam>(); 
		params.add(HttpUtil.createRequestParam("configKey", "member_android_version"));
		params.add(HttpUtil.createRequestParam("curVersion", Utils.getCurrentVersion(mActivity)));
		HttpUtil.executePost(url, params, new VersionCheckListener());
		
	}
	class VersionCheckListener implements RequestListener{

		@Override
		public void requestSuccess(String json) {
			VersionResBean bean = JsonUtils.getTResponseBean(VersionResBean.class, json);
			// Status 1 with a non-empty download URL shows the dialog; status 1 without data or
			// URL shows nothing; a null bean or any other status shows the latest-version toast.
			if (bean != null&&bean.getStatus()==1) {
				if (bean.getData()!=null&&!TextUtils.isEmpty(bean.getData().getDownloadUrl())) {
						showVersionDialog(bean.getData().getDownloadUrl());
				}
			}
			else{
				Toast.makeText(mActivity, "您安装的是最新版本了！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void requestException(int i, Exception e) {
			ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
		}
		
	}
	public void showVersionDialog(final String url){
		// The download directory under the image loader's cache directory; installApk looks for
		// the file in the same place.
		fileDir= StorageUtils.getCacheDirectory(mActivity)+File.separator+"sunjoypai/files";
		AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
		builder.setMessage(R.string.versionContent);
		builder.setTitle(R.string.versionTitle);
		builder.setPositiveButton(R.string.versionOk, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!Utils.isFastDoubleClick()) {
					Log.i("fileDir", fileDir);
					Log.i("fileDir", fileDir);
					// The URL is the one captured when this dialog was built, so a dialog left
					// showing downloads its own URL.
					downLoadApk(url, fileDir);
				}
			}
		});
		builder.setNegativeButton(R.string.versionCancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 正在显示的留着；否则按这次的下载地址重建
		if (versionDialog==null||!versionDialog.isShowing()) {
			versionDialog=builder.create();
		}
		if (!versionDialog.isShowing()) {
			versionDialog.show();
		}
	}
	private void downLoadApk(final String url,String dir){
		try {
			HttpUtil.downLoadFile(mActivity, url, dir, new FileDownLoadListener() {
				// These fields belong to the listener, and prepare must run first because it
				// creates the manager and builder the other callbacks use; id 1 makes each update
				// replace the same notification.
				public NotificationManager mNotifyManager;
				public NotificationCompat.Builder mBuilder;
				public int id=1;
				private int totalProgress;
				
				@Override
				public void downLoad(int progress) {
					System.out.println("progress : "+progress);
					// Progress is drawn against totalProgress as the maximum, so it must be in the
					// same unit as the size given to prepare.
					mBuilder.setProgress(totalProgress,progress, false);
					mNotifyManager.notify(id, mBuilder.build());
				}
				
				@Override
				public void prepare(int fileSize) {
					mNotifyManager = (NotificationManager) mActivity.getSystemService(Activity.NOTIFICATION_SERVICE);
					mBuilder = new NotificationCompat.Builder(mActivity);
					mBuilder.setContentTitle(mActivity.getString(R.string.app_name))
					.setContentText("下载中")
					.setSmallIcon(R.drawable.ic_launcher);
					totalProgress = fileSize;
				}

				@Override
				public void downCompletion(int fileSize) {
					mBuilder.setContentText("下载完成")
					.setProgress(0, 0, false);
					 mNotifyManager.notify(id, mBuilder.build());
					// The file name comes from HttpUtil.getFileName(url) in installApk and must
					// match the name the download saved under.
					installApk(url);
				}
			});
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}
	/**
	 * Three outcomes: a toast when the file is missing, a toast when the signing check fails,
	 * otherwise the install intent.
	 */
	private void installApk(String url){

		File apkFile = new File(fileDir,HttpUtil.getFileName(url));
		if (!apkFile.exists()) {
			ToastUtils.ShowToastMessage("no found apk!", mActivity);
			return;
		}
		if (!isSameSignedPackage(apkFile)) {
			ToastUtils.ShowToastMessage("invalid apk!", mActivity);
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type routes the intent to the system package
		// installer.
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		mActivity.startActivity(i);
	}
	/**
	 * True only when the archive parses, has at least one signature, declares this app's package
	 * name and has a signature array equal element by element to the installed one; any exception
	 * gives false.
	 */
	private boolean isSameSignedPackage(File apkFile) {
		try {
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& mActivity.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

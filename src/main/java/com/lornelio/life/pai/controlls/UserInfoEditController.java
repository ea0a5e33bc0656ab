/*
 * Backs the user profile edit screen: click listeners open the modify screen with a numeric field
 * code, log the user out, or show a dialog to take or pick a new avatar photo. The activity gets
 * the camera or gallery result and hands the chosen file to upLoadAvatar, which posts it on a
 * worker thread. That thread parses the reply into the shared responseBean and reports to the
 * handler by message code. On success the handler updates the stored user info; otherwise it shows
 * a toast. It closes the loading dialog in every case.
 */
package com.lornelio.life.pai.controlls;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.activitys.ModifyActivity;
import com.lornelio.life.pai.activitys.UserInfoEditActivity;
import com.lornelio.life.pai.beans.EditAvatarResponse;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.JsonUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.NetUtil;
import com.lornelio.life.pai.utils.PreferencesUtils;
import com.lornelio.life.pai.utils.ResponseDialog;
import com.lornelio.life.pai.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoEditController extends BaseContoller {

	private UserInfoEditActivity mActivity;
	
	private UserInfoResponseBean.Data userInfo;
	/**
	 * Message codes sent from the upload thread to the handler; they must stay distinct because
	 * the handler switches on them.
	 */
	private final int MODIFY_AVATAR = 291;
	
	private final int EXCEPTION = 259;
	private final int FAIL = 258;

	public EditAvatarResponse responseBean;

	/**
	 * Static so the camera shot's path is still known when the activity receives the PHOTO_IMG
	 * result.
	 */
	public static File mCurrentPhotoFile;// 照相机拍照得到的图片




	public UserInfoEditController(UserInfoEditActivity userInfoActivity) {
		super(userInfoActivity);
		this.mActivity = userInfoActivity;
		// Snapshot taken at construction; the handler reloads it before writing because it may be
		// stale by then.
		userInfo = LocalData.getUserInfo(mActivity);
	}

	/**
	 * Each modify listener opens ModifyActivity with a "modify" extra naming the field to edit;
	 * this one sends 2, and the others send 1 and 3 to 7.
	 */
	public OnClickListener getModifyPwd() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ModifyActivity.class).putExtra("modify", 2));
				
			}
		};
	}
	
	public OnClickListener getModifyMyAddress() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ModifyActivity.class).putExtra("modify", 3));
				
			}
		};
	}
	
	public OnClickListener getModifyName() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ModifyActivity.class).putExtra("modify", 1));
				
			}
		};
	}
	
	public OnClickListener getLogout() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the in-memory login flag and returns to MainActivity with CLEAR_TOP, so
				// screens above it in the back stack are finished. It then blanks the stored "tel"
				// and "pwd" entries.
				EnjoyApplication.isLogin = false;
				activity.startActivity(new Intent(activity, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				PreferencesUtils.putString(activity, "tel", "");
				PreferencesUtils.putString(activity, "pwd", "");
			}
		};
	}
	
	public OnClickListener getModifyMyName() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ModifyActivity.class).putExtra("modify", 4));
				
			}
		};
	}
	
	public OnClickListener getModifySex() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ModifyActivity.class).putExtra("modify", 5));
				
			}
		};
	}
	public OnClickListener getModifyTel() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ModifyActivity.class).putExtra("modify", 6));
				
			}
		};
	}
	public OnClickListener getModifyAdd() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ModifyActivity.class).putExtra("modify", 7));
				
			}
		};
	}
	public OnClickListener getModifyAvatar() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mActivity);
				dialog.setContentView(R.layout.alter_head);
				dialog.setTitle("修改头像");
				final TextView button1 = (TextView) dialog.findViewById(R.id.button1);
				TextView button2 = (TextView) dialog.findViewById(R.id.button2);
				button1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Camera capture needs mounted external storage. The photo goes to
						// DCIM/Camera under a timestamped name, and EXTRA_OUTPUT makes the camera
						// app write the full image to that file.
						if (hasSdcard()) {
							File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
							PHOTO_DIR.mkdirs();// 创建照片的存储目录
							mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
							final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
							mActivity.startActivityForResult(intent, UserInfoEditActivity.PHOTO_IMG);
						} else {
							ToastUtils.ShowToastMessage("SD卡不存在", mActivity);
						}
						// The dialog closes after either choice, even when no SD card was found.
						dialog.cancel();
					}
				});
				button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						mActivity.startActivityForResult(intent, UserInfoEditActivity.CHOOSE_FROM_LOCA);
						dialog.cancel();
					}
				});
				dialog.show();
			}
		};
		
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		final Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so a shot taken at 09:05:07 becomes
		// IMG_<yyyyMMdd>_090507.png. The names have one-second resolution, so two shots taken in
		// the same second get the same name.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");// 文件名不能含冒号
		return dateFormat.format(date) + ".png";
	}
	
	/**
	 * The URL is the server base plus the avatar edit path, both read from string resources. The
	 * loading dialog shown here is closed by the handler on every outcome.
	 */
	public void upLoadAvatar(File file) {
		ResponseDialog.showLoading(mActivity);
		String url = mActivity.getString(Config.getServer())
				+ mActivity.getString(R.string.editAvatarUrl);
		new getDataThread(url, MODIFY_AVATAR, file).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_AVATAR:
				ToastUtils.ShowToastMessage(R.string.modify_my_avatar_success, mActivity);
				// 其他资料可能已在修改页改过，取最新的
				userInfo = LocalData.getUserInfo(mActivity);
				// The response data is appended to the server base to form the stored avatar
				// address. The info is then saved, and the screen closes.
				userInfo.setAvatar(mActivity.getString(Config.getServer()) + responseBean.getData());
				LocalData.setUserInfo(mActivity, userInfo);
				mActivity.finish();
				break;
			case FAIL:
				ToastUtils.ShowToastMessage((String) msg.obj, mActivity);
				break;
			case EXCEPTION:
				ToastUtils.ShowToastMessage(R.string.netExecption, mActivity);
				break;
			}
			// Runs after every case, including unknown codes, so the loading dialog from
			// upLoadAvatar is always dismissed.
			ResponseDialog.closeLoading();
		}
	};
	
	
	/**
	 * One-shot worker that does a blocking POST of the file with the access token; what is the
	 * message code it sends on success.
	 */
	class getDataThread extends Thread {
		private String url;
		private int what;
		private File file;

		public getDataThread(String url, int what, File file) {
			this.url = url;
			this.what = what;
			this.file = file;
		}

		public void run() {
			try {
				String jsonString = NetUtil.executePost(url, file, NetUtil.getAccessToken(mActivity));
				responseBean = JsonUtils.getTResponseBean(EditAvatarResponse.class, jsonString);
				// Status 1 means success. Any other status passes the server's msg text as the
				// FAIL message's obj for the toast.
				if (responseBean.getStatus() == 1) {
					handler.sendEmptyMessage(what);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = FAIL;
					msg.obj = responseBean.getMsg();
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including a failed request or a reply that parses to null, ends
				// as EXCEPTION, which shows the generic network error.
				handler.sendEmptyMessage(EXCEPTION);
				e.printStackTrace();
			}
			
		}

	}

	// 判断手机是否有SD卡。
	private boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
}

/*
 * Edit screen for the profile. Each row's click listener comes from UserInfoEditController, and
 * the displayed values are refreshed on each resume through UserInfoActivity.showUserInfo. Camera
 * and gallery picks return through onActivityResult, which resolves them to a File and passes it
 * to the controller's upLoadAvatar.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.UserInfoEditController;

import java.io.File;

/**
 * 编辑个人资料
 */
public class UserInfoEditActivity extends Activity {
	/**
	 * Request codes that tell the camera result apart from the gallery result in onActivityResult.
	 */
	public static final int PHOTO_IMG = 1;// 拍照
	public static final int CHOOSE_FROM_LOCA = 2;// 从相册选择

	private UserInfoEditController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_edit);
		initViews();
	}

	private void initViews() {
		mController = new UserInfoEditController(this);
		findViewById(R.id.title_left_btn).setOnClickListener(mController.getImgBackLinstener());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.ls_edit_user_info);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);

		findViewById(R.id.avatar_layout).setOnClickListener(mController.getModifyAvatar());
		findViewById(R.id.name_layout).setOnClickListener(mController.getModifyName());
		findViewById(R.id.pwd_layout).setOnClickListener(mController.getModifyPwd());
		findViewById(R.id.address_layout).setOnClickListener(mController.getModifyMyAddress());
		findViewById(R.id.nickname_layout).setOnClickListener(mController.getModifyMyName());
		findViewById(R.id.sex_layout).setOnClickListener(mController.getModifySex());
		findViewById(R.id.tel_layout).setOnClickListener(mController.getModifyTel());
		findViewById(R.id.area_layout).setOnClickListener(mController.getModifyAdd());
		findViewById(R.id.logout_btn).setOnClickListener(mController.getLogout());
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfoActivity.showUserInfo(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored for both request codes.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_IMG) {
			// The camera result does not supply the file. The path comes from the controller's
			// static mCurrentPhotoFile, which must be set before the capture intent is launched.
			mController.upLoadAvatar(UserInfoEditController.mCurrentPhotoFile);
		} else if (requestCode == CHOOSE_FROM_LOCA && data != null && data.getData() != null) {
			// A gallery result needs a non-null Uri. Any other request code does nothing.
			mController.upLoadAvatar(getFile(data.getData()));
		}
	}

	/** 相册返回的 uri 转成文件 */
	private File getFile(Uri uri) {
		// This is the default for file URIs, where the URI path is already the file path.
		String path = uri.getPath();
		// For content URIs the real path is read from the media DATA column. If the cursor is null
		// or empty, or the column is null, the URI path is kept.
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		// The file is not checked for existence before it is returned.
		return new File(path);
	}
}

/*
 * Displays the locally stored profile and refreshes it on every onResume, so edits made on another
 * screen show on return. The controller supplies the back and edit click listeners. showUserInfo
 * is static and looks up views on whatever activity it is given, which lets UserInfoEditActivity
 * reuse it with its own layout.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.controlls.UserInfoController;
import com.lornelio.life.pai.utils.ImageUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 个人资料
 */
public class UserInfoActivity extends Activity {
	private UserInfoController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initViews();
	}

	private void initViews() {
		mController = new UserInfoController(this);
		// Click handling lives in the controller; this activity only wires the listeners to views.
		findViewById(R.id.title_left_btn).setOnClickListener(mController.getImgBackLinstener());
		((TextView) findViewById(R.id.title_tv)).setText(R.string.ls_user_info);
		Button editBtn = (Button) findViewById(R.id.title_right_btn);
		editBtn.setText(R.string.ls_edit);
		editBtn.setOnClickListener(mController.getEditClickLinstener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 资料在其他界面修改，回来时刷新
		showUserInfo(this);
	}

	/** 显示本地保存的用户资料（编辑页的布局用同样的 id） */
	static void showUserInfo(Activity activity) {
		// Read from local storage, not the network. The passed activity's layout must contain
		// every id used below, or findViewById returns null and setText throws.
		UserInfoResponseBean.Data user = LocalData.getUserInfo(activity);
		((TextView) activity.findViewById(R.id.name_tv)).setText(user.getMemberName());
		((TextView) activity.findViewById(R.id.nickname_tv)).setText(user.getNickName());
		((TextView) activity.findViewById(R.id.sex_tv)).setText(user.getSex());
		((TextView) activity.findViewById(R.id.tel_tv)).setText(user.getMemberPhone());
		((TextView) activity.findViewById(R.id.area_tv)).setText(user.getArea());
		((TextView) activity.findViewById(R.id.address_tv)).setText(user.getAddress());
		// A null or empty avatar leaves the avatar view untouched and starts no load.
		if (!TextUtils.isEmpty(user.getAvatar())) {
			ImageLoader.getInstance().displayImage(user.getAvatar(),
					(ImageView) activity.findViewById(R.id.avatar_iv),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// A non-null bitmap is replaced by a round copy made by ImageUtils; a
							// null result is skipped.
							if (loadedImage != null) {
								// 圆形头像
								((ImageView) view).setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
							}
						}
					});
		}
	}
}

/*
 * Shows the "mine" page: a title, an avatar, a user name, menu rows whose clicks come from a
 * MineController, and a logout row. The header is refreshed by isLogin in every onResume, so it
 * follows a login or logout made on another screen. When EnjoyApplication.isLogin is set, the name
 * and avatar URL come from LocalData's stored user info, and the avatar is loaded with Universal
 * Image Loader and drawn round. Otherwise a login prompt and default avatar appear and logout is
 * hidden.
 */
package com.lornelio.life.pai.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.MineController;
import com.lornelio.life.pai.utils.ImageUtils;
import com.lornelio.life.pai.utils.LocalData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 我的Fragment
 */
public class MineFragment extends Fragment {

	private View view;

	private ImageView avatarIv;
	private TextView userNameTv;
	private TextView logoutTv;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mine, container, false);
			initViews();
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so initViews has already found the views that isLogin
		// writes to.
		isLogin();
	}

	/**
	 * Returns nothing. It sets the name, avatar and logout visibility from
	 * EnjoyApplication.isLogin, and can be called again whenever that flag changes.
	 */
	public void isLogin() {
		if (EnjoyApplication.isLogin) {
			userNameTv.setText(LocalData.getUserInfo(getActivity()).getMemberName());
			logoutTv.setVisibility(View.VISIBLE);
			String avatarUrl = LocalData.getUserInfo(getActivity()).getAvatar();
			// A null or empty URL skips loading, so the avatar keeps whatever image it already
			// shows.
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, avatarIv,
						new ImageLoadingListener() {

							// Only completion is acted on; start, failure and cancellation leave
							// the view unchanged.
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Replaces what the loader displayed with a round copy. A null
								// bitmap leaves the view as the loader set it.
								if (loadedImage != null) {
									((ImageView) view)
											.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			}
		} else {
			userNameTv.setText(R.string.please_login_);
			logoutTv.setVisibility(View.GONE);
			// Resetting the image also clears a round avatar left from an earlier logged-in state.
			avatarIv.setImageResource(R.drawable.unlogin_avatar);
		}
	}

	private void initViews() {
		// The controller is held only locally; the views keep the listeners it hands out.
		MineController mController = new MineController(this);

		view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		titleTv.setText(R.string.mine);
		view.findViewById(R.id.title_right_btn).setVisibility(View.GONE);

		avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
		userNameTv = (TextView) view.findViewById(R.id.mine_username_tv);
		view.findViewById(R.id.userinfo_layout).setOnClickListener(
				mController.getUserInfoClick());
		view.findViewById(R.id.my_account_tv).setOnClickListener(
				mController.getAccountClick());
		view.findViewById(R.id.my_order_tv).setOnClickListener(
				mController.getOrderClick());
		view.findViewById(R.id.my_gift_tv).setOnClickListener(
		 mController.getGiftClick());
		view.findViewById(R.id.modify_pwd_tv).setOnClickListener(
				mController.getModifyPwdClick());
		view.findViewById(R.id.setting_tv).setOnClickListener(
				mController.getSettingClick());
		// Kept in a field because isLogin shows or hides it on every resume.
		logoutTv = (TextView) view.findViewById(R.id.logout_tv);
		logoutTv.setOnClickListener(mController.getLogoutClick());
	}
}

/*
 * Supplies the click listeners for the "mine" fragment. Most of them check the static
 * EnjoyApplication.isLogin flag: when it is set they open the matching screen, and otherwise they
 * show a toast asking the user to log in. The settings entry opens with no check, and a logged-out
 * tap on the avatar opens the login screen. Logout clears the flag and the stored login data, then
 * asks the fragment to refresh.
 */
package com.lornelio.life.pai.controlls;

import android.content.Intent;
import android.view.View;

import com.lornelio.life.pai.EnjoyApplication;
import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.LoginActivity;
import com.lornelio.life.pai.activitys.ModifyActivity;
import com.lornelio.life.pai.activitys.MyAccountActivity;
import com.lornelio.life.pai.activitys.MyGiftActivity;
import com.lornelio.life.pai.activitys.MyOrderActivity;
import com.lornelio.life.pai.activitys.SettingActivity;
import com.lornelio.life.pai.activitys.UserInfoEditActivity;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.fragments.MineFragment;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.PreferencesUtils;
import com.lornelio.life.pai.utils.ToastUtils;

public class MineController {

	/**
	 * The fragment both starts the screens and supplies the Context through getActivity(), so
	 * these listeners assume the fragment is still attached.
	 */
	private final MineFragment mFragment;

	public MineController(MineFragment fragment) {
		this.mFragment = fragment;
	}

	/**
	 * 点击账户明细
	 */
	public View.OnClickListener getAccountClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same login gate recurs in the order, password and gift listeners.
				if (EnjoyApplication.isLogin)
					mFragment.startActivity(new Intent(mFragment.getActivity(),
							MyAccountActivity.class));
				else
					ToastUtils.ShowToastMessage(R.string.please_login_,
							mFragment.getActivity());
			}
		};
	}

	/**
	 * 点击全部订单
	 */
	public View.OnClickListener getOrderClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (EnjoyApplication.isLogin)
					mFragment.startActivity(new Intent(mFragment.getActivity(),
							MyOrderActivity.class));
				else
					ToastUtils.ShowToastMessage(R.string.please_login_,
							mFragment.getActivity());
			}
		};
	}

	/**
	 * 修改密码
	 */
	public View.OnClickListener getModifyPwdClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ModifyActivity receives the extra "modify" set to 2.
				if (EnjoyApplication.isLogin)
					mFragment.startActivity(new Intent(mFragment.getActivity(),
							ModifyActivity.class).putExtra("modify", 2));
				else
					ToastUtils.ShowToastMessage(R.string.please_login_,
							mFragment.getActivity());
			}
		};
	}

	/**
	 * 设置中心
	 */
	public View.OnClickListener getSettingClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Settings is the only entry that opens with no login check.
				mFragment.startActivity(new Intent(mFragment.getActivity(),
						SettingActivity.class));
			}
		};
	}

	/**
	 * 退出登录
	 */
	public View.OnClickListener getLogoutClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退出登录时，标记登录状态为未登录
				EnjoyApplication.isLogin = false;
				// 清空手机号、密码和第三方登录信息
				PreferencesUtils.putString(mFragment.getActivity(), "tel", "");
				// These keys are overwritten with empty strings rather than removed, and the
				// third-party login entry is cleared the same way.
				PreferencesUtils.putString(mFragment.getActivity(), "pwd", "");
				PreferencesUtils.putString(mFragment.getActivity(),
						"third_union", "");
				// The stored user info is replaced with a newly built, empty Data object, so later
				// reads find an object rather than the previous user's data.
				LocalData.setUserInfo(mFragment.getActivity(), new UserInfoResponseBean.Data());
				// 刷新界面
				mFragment.isLogin();
			}
		};
	}

	/**
	 * 点击头像
	 */
	public View.OnClickListener getUserInfoClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other entries, a logged-out tap opens LoginActivity rather than
				// showing a toast.
				if (EnjoyApplication.isLogin)
					mFragment.startActivity(new Intent(mFragment.getActivity(),
							UserInfoEditActivity.class));
				else
					mFragment.startActivity(new Intent(mFragment.getActivity(),
							LoginActivity.class));
			}
		};
	}

	/**
	 * 跳转我的优惠券
	 */
	public View.OnClickListener getGiftClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same gate as the other account entries: the gift screen opens only while isLogin
				// is true.
				if (EnjoyApplication.isLogin)
					mFragment.startActivity(new Intent(mFragment.getActivity(),
							MyGiftActivity.class));
				else
					ToastUtils.ShowToastMessage(R.string.please_login_,
							mFragment.getActivity());
			}
		};
	}

}

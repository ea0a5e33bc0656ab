/*
 * Saves the logged-in member's profile as JSON under one SharedPreferences key and reads it back
 * through JsonUtils.
 */
package com.lornelio.life.pai.utils;

import android.content.Context;

import com.lornelio.life.pai.beans.UserInfoResponseBean;

/**
 * 本地保存的用户信息（JSON 存于 SharedPreferences）
 */
public class LocalData {

	private static final String KEY_USER = "user_info";

	public static void setUserInfo(Context ctx, UserInfoResponseBean.Data user) {
		PreferencesUtils.putString(ctx, KEY_USER, user == null ? null : JsonUtils.toJson(user));
	}

	/** 未保存时返回空对象，不返回 null */
	public static UserInfoResponseBean.Data getUserInfo(Context ctx) {
		UserInfoResponseBean.Data user = JsonUtils.getTResponseBean(UserInfoResponseBean.Data.class,
				PreferencesUtils.getString(ctx, KEY_USER));
		// When parsing gives null, whether from no stored JSON or unreadable JSON, a fresh Data is
		// returned. Its strings are null and its ids 0, so callers such as NetUtil.getAccessToken
		// can call getters without a null check.
		return user == null ? new UserInfoResponseBean.Data() : user;
	}
}

/*
 * Base class for page controllers that keeps the owning Activity, so subclasses share a title-bar
 * back listener that calls its onBackPressed.
 */
package com.lornelio.life.pai.controlls;

import android.app.Activity;
import android.view.View;

/**
 * 程序逻辑的基类
 */
public class BaseContoller {
	/**
	 * Set once in the constructor; AboutController passes its AboutActivity here.
	 */
	protected Activity activity;

	/**
	 * 创建一个新的实例 BaseContoller.
	 * 
	 * @param activity
	 */
	public BaseContoller(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 返回按钮监听方法（标题栏）
	 * 
	 * @return OnClickListener
	 */
	public View.OnClickListener getImgBackLinstener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		};
	}

}

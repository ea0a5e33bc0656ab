/*
 * Initializes the shared Universal Image Loader at process start with a default configuration
 * built on the application context, and holds a process-wide static login flag.
 */
package com.lornelio.life.pai;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：全局登录状态，图片加载器初始化
 */
public class EnjoyApplication extends Application {

	/** 是否已登录 */
	public static boolean isLogin;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader loader = ImageLoader.getInstance();
		// A loader that is already initialized is destroyed first so that init is not skipped and
		// the new application context is used.
		if (loader.isInited()) {
			// 应用重新创建时换用新的上下文
			loader.destroy();
		}
		loader.init(ImageLoaderConfiguration.createDefault(this));
	}
}

package com.lornelio.life.pai.utils;

import com.lornelio.life.pai.R;

/**
 * 服务器配置
 */
public class Config {

	/** 接口与图片的根地址（字符串资源 id，以 / 结尾） */
	public static int getServer() {
		return R.string.server;
	}
}

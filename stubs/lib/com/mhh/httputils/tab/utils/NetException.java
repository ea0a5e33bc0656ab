// 替身：外部库 com.mhh.httputils 的最小可运行替代（无网络异常）
package com.mhh.httputils.tab.utils;

/**
 * 网络不可用
 */
public class NetException extends Exception {

	public NetException(String msg) {
		super(msg);
	}
}

// 替身：外部库 com.mhh.httputils 的最小可运行替代（请求回调）
package com.mhh.httputils.tab.utils.listeners;

/**
 * 请求回调，在发起请求的线程（主线程）上执行
 */
public interface RequestListener {

	/** HTTP 200，返回响应内容 */
	void requestSuccess(String response);

	/** code：1 会话超时，2 连接异常（非 200 或读写出错） */
	void requestException(int code, Exception e);
}

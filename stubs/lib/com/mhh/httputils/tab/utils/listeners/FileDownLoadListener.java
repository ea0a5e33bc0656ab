// 替身：外部库 com.mhh.httputils 的最小可运行替代（下载回调）
package com.mhh.httputils.tab.utils.listeners;

/**
 * 下载回调，在发起下载的线程（主线程）上执行，依次 prepare、downLoad…、downCompletion
 */
public interface FileDownLoadListener {

	/** 开始下载，文件总大小 */
	void prepare(int fileSize);

	/** 已下载的字节数 */
	void downLoad(int progress);

	/** 下载完成，文件大小 */
	void downCompletion(int fileSize);
}

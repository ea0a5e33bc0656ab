// 替身：外部库 com.mhh.httputils 的最小可运行替代（异步表单 POST 与文件下载）
package com.mhh.httputils.tab.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.mhh.httputils.tab.utils.enums.RequestParam;
import com.mhh.httputils.tab.utils.listeners.FileDownLoadListener;
import com.mhh.httputils.tab.utils.listeners.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行请求，回调切回调用方线程
 */
public class HttpUtil {

	private static final int TIMEOUT = 20000;
	/** 请求依次执行 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static RequestParam createRequestParam(String key, Object value) {
		return new RequestParam(key, value == null ? "" : value.toString());
	}

	/** 异步表单 POST（UTF-8） */
	public static void executePost(final String url, final List<RequestParam> params, final RequestListener l) {
		final Handler handler = callerHandler();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = post(url, params);
					handler.post(new Runnable() {
						@Override
						public void run() {
							l.requestSuccess(body);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							l.requestException(2, e);
						}
					});
				}
			}
		});
	}

	/** 异步下载到 dir/文件名，返回保存路径；无网络时抛出 NetException */
	public static String downLoadFile(Context ctx, final String url, String dir, final FileDownLoadListener l)
			throws NetException {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			throw new NetException("network unavailable");
		}
		final File file = new File(dir, getFileName(url));
		final Handler handler = callerHandler();
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, file, l, handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return file.getPath();
	}

	/** 地址最后一段（去掉查询串） */
	public static String getFileName(String url) {
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static Handler callerHandler() {
		Looper looper = Looper.myLooper();
		return new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	private static String post(String url, List<RequestParam> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (RequestParam p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = p.getRequestValue() == null ? "" : p.getRequestValue();
				sb.append(URLEncoder.encode(p.getRequestKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void download(String url, File file, final FileDownLoadListener l, Handler handler)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			final int size = conn.getContentLength();
			handler.post(new Runnable() {
				@Override
				public void run() {
					l.prepare(size);
				}
			});
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int total = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				total += n;
				final int progress = total;
				handler.post(new Runnable() {
					@Override
					public void run() {
						l.downLoad(progress);
					}
				});
			}
			out.close();
			in.close();
			final int done = total;
			handler.post(new Runnable() {
				@Override
				public void run() {
					l.downCompletion(done);
				}
			});
		} finally {
			conn.disconnect();
		}
	}
}

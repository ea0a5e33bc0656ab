/*
 * Blocking HTTP helpers: form and multipart bodies are built with Apache entity classes but sent
 * over HttpURLConnection, and the reply is returned as a UTF-8 string. Only status 200 counts as
 * success; other codes and network errors surface as exceptions. The class also builds the access
 * token and checks connectivity.
 */
package com.lornelio.life.pai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求（同步，须在子线程调用）
 */
public class NetUtil {

	private static final int TIMEOUT = 20000;

	public static NameValuePair createParam(String name, Object value) {
		// Null becomes an empty string and other values go through String.valueOf, so 3 becomes
		// "3".
		return new BasicNameValuePair(name, value == null ? "" : String.valueOf(value));
	}

	/** 表单 POST，返回响应内容 */
	public static String executePost(String url, List<NameValuePair> params) throws Exception {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		return post(url, new UrlEncodedFormEntity(params, "UTF-8"));
	}

	/** 上传文件（头像），字段 file 与 accessToken */
	public static String executePost(String url, File file, String accessToken) throws Exception {
		// The file must be non-null because its name is used as the upload filename. A null token
		// is sent as empty text.
		HttpEntity entity = MultipartEntityBuilder.create()
				.addBinaryBody("file", file, ContentType.APPLICATION_OCTET_STREAM, file.getName())
				.addTextBody("accessToken", accessToken == null ? "" : accessToken)
				.build();
		return post(url, entity);
	}

	private static String post(String url, HttpEntity entity) throws IOException {
		// 与 HttpClient 一样合并路径里重复的 /
		URL u = new URL(url);
		u = new URL(u.getProtocol(), u.getHost(), u.getPort(), u.getFile().replaceAll("/{2,}", "/"));
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The Content-Type comes from the entity, so the form charset or multipart boundary
			// matches the bytes written.
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			// getResponseCode completes the request; any status other than 200 throws with the
			// code and the URL as passed in.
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

	/** 访问令牌：Des3(手机号-秒级时间戳) */
	public static String getAccessToken(Context ctx) {
		// The phone number and the current time in whole seconds are joined with "-" and then
		// encrypted. With no saved user the phone is null, so the plain text starts with "null-".
		return Des3.encode(LocalData.getUserInfo(ctx).getMemberPhone() + "-" + System.currentTimeMillis() / 1000);
	}

	public static boolean isNetAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports false when there is no ConnectivityManager or no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

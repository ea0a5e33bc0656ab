// 替身：产品后台收到的一个请求，查询串与表单参数合并，multipart 各部分按名取。
package com.lornelio.life.pai.server;

import java.util.Map;

public final class Request {
	public final String path;
	private final Map<String, String> params;
	private final Map<String, byte[]> files;

	Request(String path, Map<String, String> params, Map<String, byte[]> files) {
		this.path = path;
		this.params = params;
		this.files = files;
	}

	public String param(String name) {
		return params.get(name);
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public Map<String, String> params() {
		return params;
	}

	public byte[] file(String part) {
		return files.get(part);
	}
}

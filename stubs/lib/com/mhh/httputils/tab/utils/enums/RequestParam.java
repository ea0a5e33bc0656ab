// 替身：外部库 com.mhh.httputils 的最小可运行替代（请求参数）
package com.mhh.httputils.tab.utils.enums;

/**
 * 请求参数（键值对）
 */
public class RequestParam {

	private final String requestKey;
	private final String requestValue;

	public RequestParam(String key, String value) {
		requestKey = key;
		requestValue = value;
	}

	public RequestParam(String key, int value) {
		this(key, String.valueOf(value));
	}

	public String getRequestKey() {
		return requestKey;
	}

	public String getRequestValue() {
		return requestValue;
	}
}

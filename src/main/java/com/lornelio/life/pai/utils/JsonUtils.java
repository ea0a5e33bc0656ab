/*
 * Wraps one shared Jackson ObjectMapper for reading response beans from JSON and writing objects
 * back. Reads return null for null JSON. Both reads and writes return null on any exception,
 * printing the stack trace instead of throwing.
 */
package com.lornelio.life.pai.utils;

import com.lornelio.life.pai.beans.BaseResponseBean;
import com.lornelio.life.pai.beans.HomeResponseBean;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 解析（Jackson），失败返回 null
 */
public class JsonUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		// Ignores unknown JSON keys for every type, not only those marked @JsonIgnoreProperties,
		// so extra server fields do not break parsing.
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static <T> T getTResponseBean(Class<? extends T> cls, String json) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static BaseResponseBean getBaseResponseBean(String json) {
		return getTResponseBean(BaseResponseBean.class, json);
	}

	public static HomeResponseBean getHomeResponseBean(String json) {
		return getTResponseBean(HomeResponseBean.class, json);
	}

	/** 对象转 JSON，失败返回 null */
	static String toJson(Object obj) {
		// Package-private; LocalData calls it to store the user bean as JSON.
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.alnetix.zhaoyang.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * json 转 bean（Gson；服务器发来的数字也可以填进 String 字段）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T getBean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> getBeanList(String json, Class<T> clazz) {
		return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}
}

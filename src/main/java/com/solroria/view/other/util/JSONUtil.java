package com.solroria.view.other.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * JSON与对象的转换（Gson）
 */
public class JSONUtil {

	private static final Gson gson = new Gson();

	/**
	 * JSON转对象，type可以是Class或TypeToken的Type；空串返回null
	 */
	public static <T> T parseJSON(String json, Type type) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		return gson.fromJson(json, type);
	}

	public static String beanToJson(Object bean) {
		return gson.toJson(bean);
	}

	public static String toJSON(Object bean) {
		return beanToJson(bean);
	}

	/**
	 * 对象转Map：属性名 -> 属性值的字符串（null保持null）
	 */
	public static Map<String, String> BeanToMap(Object bean) {
		Map<String, String> map = new HashMap<String, String>();
		if (bean == null) {
			return map;
		}
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| map.containsKey(f.getName())) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object value = f.get(bean);
					map.put(f.getName(), value == null ? null : String.valueOf(value));
				} catch (IllegalAccessException e) {
					// 跳过不能访问的属性
				}
			}
		}
		return map;
	}

	/**
	 * 数据库的一行（列名 -> 值）转对象
	 */
	public static <T> T mapToBean(Map<String, Object> row, Class<?> cls) {
		if (row == null) {
			return null;
		}
		return gson.fromJson(gson.toJsonTree(row), (Type) cls);
	}

	/**
	 * 数据库的多行转对象列表
	 */
	public static <E> List<E> ListToBean(List<Map<String, Object>> rows, Class<?> cls) {
		List<E> list = new ArrayList<E>();
		if (rows == null) {
			return list;
		}
		for (Map<String, Object> row : rows) {
			E e = mapToBean(row, cls);
			list.add(e);
		}
		return list;
	}
}

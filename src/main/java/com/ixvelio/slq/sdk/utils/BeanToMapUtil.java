/*
 * Turns any object into a map from field name to value using reflection, so request classes can
 * send a whole DTO as parameters.
 */
package com.ixvelio.slq.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 将Bean的属性转换为Map(请求参数). 键为字段名, 与Gson序列化同名; 值为null的属性不放入Map.
 */
public class BeanToMapUtil {

	/**
	 * 转换Bean的全部实例字段(含父类), 静态与transient字段除外. null值不转成"", 直接略去,
	 * 这样服务端不会覆盖调用者有意置空的属性.
	 */
	public static Map<String, Object> convertBeanToMap(Object bean) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Walks from the concrete class up to, but not including, Object, so subclass fields are
		// visited first. If a superclass declares a field with the same name, its value is put
		// later and replaces the subclass entry.
		for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
					continue;
				}
				// Lets private fields be read.
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value != null) {
					map.put(field.getName(), value);
				}
			}
		}
		return map;
	}
}

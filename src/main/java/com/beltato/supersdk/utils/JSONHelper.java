/*
 * Parses JSON text with org.json and copies it into a Map or into new instances of a class. Beans
 * are filled by matching each declared field's name to a key and reading the value by the field's
 * type. Both entry points go through toBean for objects, so the rules for beans are the same for a
 * single object and for collection items.
 */
package com.beltato.supersdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns JSON text into a Map or into beans, field by field by name. */
public class JSONHelper {

	/** A Map class gets the object's keys and values; any other class is filled field by field. */
	@SuppressWarnings("unchecked")
	public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
		JSONObject object = new JSONObject(json);
		if (Map.class.isAssignableFrom(clazz)) {
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values are stored as org.json gives them, so nested objects stay JSONObject or
				// JSONArray and a JSON null stays JSONObject.NULL.
				map.put(key, object.get(key));
			}
			return (T) map;
		}
		return toBean(object, clazz);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Collection parseCollection(String json, Class<? extends Collection> collectionClass, Class<?> itemClass) throws JSONException {
		JSONArray array = new JSONArray(json);
		Collection result;
		try {
			result = collectionClass.newInstance();
		} catch (Exception e) {
			// A collection class that cannot be instantiated is reported as a JSONException
			// carrying the original message.
			throw new JSONException(e.getMessage());
		}
		for (int i = 0; i < array.length(); i++) {
			result.add(toBean(array.getJSONObject(i), itemClass));
		}
		return result;
	}

	private static <T> T toBean(JSONObject object, Class<T> clazz) throws JSONException {
		try {
			T bean = clazz.newInstance();
			// getDeclaredFields lists only fields declared in clazz itself, so inherited fields
			// are never filled.
			for (Field field : clazz.getDeclaredFields()) {
				// Static fields and fields without a matching key are skipped, so they keep the
				// value the constructor gave them.
				if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				String name = field.getName();
				// int, long, boolean and double fields and their boxed types use the typed
				// getters, which throw JSONException when the value cannot be read as that type.
				if (type == int.class || type == Integer.class) {
					field.set(bean, object.getInt(name));
				} else if (type == long.class || type == Long.class) {
					field.set(bean, object.getLong(name));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(bean, object.getBoolean(name));
				} else if (type == double.class || type == Double.class) {
					field.set(bean, object.getDouble(name));
				} else {
					// Every other field type gets the value as a String. A field that cannot hold
					// a String makes field.set throw, and that error is wrapped below.
					field.set(bean, object.getString(name));
				}
			}
			return bean;
		} catch (JSONException e) {
			// JSON errors are passed on unchanged. Reflection and other errors are wrapped with
			// the class name so the caller sees which bean failed.
			throw e;
		} catch (Exception e) {
			throw new JSONException(clazz.getName() + ": " + e.getMessage());
		}
	}
}

/*
 * Serializes only the @Expose fields of src, read as baseType, returning "" instead of null.
 */
package com.talletra.common.tecent.utils;

import com.google.gson.GsonBuilder;

public class JsonHelper {
	public static <T> String toJson(Object  src, Class<T>  baseType) {
		

		String result = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(src, baseType);
		
		return (result == null) ? "" : result;
	}
}

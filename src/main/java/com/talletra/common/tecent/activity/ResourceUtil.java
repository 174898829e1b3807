/*
 * Resolves resource ids by name and type in the calling context's own package through
 * getIdentifier, so the other classes can look up layouts, views, styles and strings without
 * generated R constants. A name that is not found yields 0; getResColor and getResString then fail
 * with Resources.NotFoundException.
 */
package com.talletra.common.tecent.activity;

import android.content.Context;

public class ResourceUtil {

	/**
	 * Each call does a name lookup at runtime, which is slower than using a compiled id.
	 */
	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public static int getResRawId(Context context, String name) {
		return getResId(context, name, "raw");
	}

	public static int getResStyleId(Context context, String name) {
		return getResId(context, name, "style");
	}

	public static int getResLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getResDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getResViewId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getResColor(Context context, String name) {
		return context.getResources()
				.getColor(ResourceUtil.getResId(context, name, "color"));
	}
	public static int getResColorId(Context context, String name) {
		return getResId(context, name, "color");
	}

	public static int getResAnimId(Context context, String name) {
		return getResId(context, name, "anim");
	}

	public static String getResString(Context context, String name) {
		return context.getResources()
				.getString(ResourceUtil.getResId(context, name, "string"));
	}
}

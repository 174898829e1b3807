/*
 * Looks up resources of the app's own package by name through Resources.getIdentifier, and turns a
 * zero id (no such resource) into null or an empty string instead of throwing. One cached instance
 * serves all callers until a caller passes a different context. Every lookup goes through id, so
 * the package and the context stay the same for all of them.
 */
package com.beltato.supersdk.utils.resloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the SDK's layouts, views and strings by name. They ship in the app's own resources; the
 * resource-file setters KPSuperSDKManager.initResourceApk calls have nothing to do here.
 */
public final class ReflectResource {
	/**
	 * Holds the last context passed to getInstance until a different one replaces it.
	 */
	private static ReflectResource instance;
	private static boolean sourceDebug = false;

	private final Context context;

	private ReflectResource(Context context) {
		this.context = context;
	}

	/** One instance per context, so views inflate with the caller's (activity) theme. */
	public static synchronized ReflectResource getInstance(Context context) {
		// Compares by identity, so passing another context, even one of the same app, builds a new
		// instance.
		if (instance == null || instance.context != context) {
			instance = new ReflectResource(context);
		}
		return instance;
	}

	private int id(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The inflated layout, or null when there is no layout of that name. */
	public View getLayoutView(String name) {
		int layout = id(name, "layout");
		// With a null parent the inflated view is not attached anywhere, and the caller adds it
		// where it belongs.
		return layout == 0 ? null : LayoutInflater.from(context).inflate(layout, null);
	}

	/** The view of that id name inside root, or null. */
	public View getWidgetView(View root, String name) {
		int viewId = id(name, "id");
		return viewId == 0 || root == null ? null : root.findViewById(viewId);
	}

	/** The string of that name, or "" when there is none. */
	public String getString(String name) {
		int string = id(name, "string");
		return string == 0 ? "" : context.getString(string);
	}

	public static void setKpResDexpath(String path) {
	}

	public static void setKpResPackageName(String packageName) {
	}

	public static void setSourceDebug(boolean debug) {
		sourceDebug = debug;
	}

	public static boolean isSourceDebug() {
		return sourceDebug;
	}
}

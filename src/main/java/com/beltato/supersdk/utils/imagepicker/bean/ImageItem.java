/*
 * A plain data holder with public, mutable fields and no behavior.
 */
package com.beltato.supersdk.utils.imagepicker.bean;

/** A picked image: the path of its file on this device and its file name. */
public class ImageItem {
	public String path;
	public String name;
}

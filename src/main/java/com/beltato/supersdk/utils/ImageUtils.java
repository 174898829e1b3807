/*
 * Decodes picture files into bitmaps and turns a bitmap into JPEG Base64 text. getThumbnail first
 * reads only the picture's size, then decodes a reduced copy, so large photos are not loaded at
 * full size.
 */
package com.beltato.supersdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Bitmaps of the picked photos: thumbnails, full pictures and their Base64 text. */
public class ImageUtils {

	/** The picture in the file, scaled and centre-cropped to width x height; null if it can't be read. */
	public static Bitmap getThumbnail(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The sample size doubles while halving again would still cover both target sides.
		// Example: a 4000x3000 picture with a 200x200 target goes 1 to 2 to 4 to 8. At 16 the
		// height would be 187, so it stops at 8 and decodes about 500x375.
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// extractThumbnail scales and centre-crops to exactly width x height.
		// OPTIONS_RECYCLE_INPUT frees the larger decoded bitmap afterwards.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** The whole picture in the file; null if it can't be read. */
	public static Bitmap readBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The bitmap as JPEG (quality 90) in Base64 (default flags, so lines end with "\n"); "" for null. */
	public static String bitmapToString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}

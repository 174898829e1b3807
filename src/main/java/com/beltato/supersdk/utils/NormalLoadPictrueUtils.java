/*
 * Passes a URL and a view straight to Universal Image Loader, which loads and shows the picture.
 */
package com.beltato.supersdk.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads a picture from the network into a view through Universal Image Loader. */
public class NormalLoadPictrueUtils {

	public void getPicture(String url, ImageView view) {
		// ImageLoader must be configured before this call; the library throws when it is not.
		ImageLoader.getInstance().displayImage(url, view);
	}
}

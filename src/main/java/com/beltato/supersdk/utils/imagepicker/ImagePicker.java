/*
 * Opens the system picker through a headless fragment that it adds to the caller's activity. When
 * the picker returns, the fragment removes itself, collects the chosen URIs, and copies up to max
 * of them into the cache folder "kp_image_picker". It then hands the listener the resulting
 * ImageItems with their names and paths. The listener and limit live only in that fragment, so
 * nothing is shared between calls.
 */
package com.beltato.supersdk.utils.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images from the device's gallery through the system picker. Each picked image
 * is copied into the app's cache (one file per picked address), so the listener gets file paths.
 */
public final class ImagePicker {
	private static final String TAG = "kp_image_picker";
	/**
	 * The singleton holds no state; each pickMulti call uses its own fragment.
	 */
	private static ImagePicker instance;

	public interface OnImagePickCompleteListener {
		void onImagePickComplete(List<ImageItem> items);
	}

	private ImagePicker() {
	}

	public static synchronized ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	/**
	 * Opens the system picker over the activity (from any thread: a fragment transaction starts it on
	 * the UI thread). The listener gets the first max images picked (one when max is below 1), on the
	 * UI thread; nothing when the user cancels.
	 * The system picker has no camera entry, so showCamera is not used.
	 */
	public void pickMulti(Activity activity, boolean showCamera, OnImagePickCompleteListener listener, int max) {
		PickFragment fragment = new PickFragment();
		fragment.listener = listener;
		// A max below 1 becomes 1, so the picker opens for a single image.
		fragment.max = Math.max(1, max);
		// commitAllowingStateLoss avoids an exception when the activity has already saved its
		// state; the fragment then starts the picker in onCreate.
		activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
	}

	/** Starts the picker and takes its result for pickMulti. */
	public static class PickFragment extends Fragment {
		/**
		 * Plain fields, not arguments: a re-created fragment has a null listener and max 0, so its
		 * onActivityResult returns without calling anything.
		 */
		OnImagePickCompleteListener listener;
		int max;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The picker is started only on first creation, so re-creating the fragment does not
			// open it a second time.
			if (savedInstanceState == null) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
				// Multiple selection is offered only when max is above 1. Request code 1 is not
				// checked later, since this fragment starts nothing else.
				startActivityForResult(intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), 1);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The fragment removes itself first, whether the pick succeeded, was cancelled or
			// failed.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (resultCode != Activity.RESULT_OK || data == null || listener == null) {
				return;
			}
			List<Uri> uris = new ArrayList<Uri>();
			ClipData clip = data.getClipData();
			// A multiple pick arrives as ClipData, one item per image; a single pick may come only
			// through getData.
			for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
			// getData is used only when there is no ClipData, so an image is never added twice.
			if (clip == null && data.getData() != null) {
				uris.add(data.getData());
			}
			List<ImageItem> items = new ArrayList<ImageItem>();
			// The loop stops at max successful copies, and failed copies are skipped. Example:
			// five picked, max 3, the second unreadable gives the first, third and fourth.
			for (int i = 0; i < uris.size() && items.size() < max; i++) {
				ImageItem item = copy(getActivity(), uris.get(i));
				if (item != null) {
					items.add(item);
				}
			}
			// The list can be empty when every copy failed; the listener is still called.
			listener.onImagePickComplete(items);
		}
	}

	/** Copies the image at uri into the cache; null when it can't be read. */
	private static ImageItem copy(Activity activity, Uri uri) {
		ContentResolver resolver = activity.getContentResolver();
		ImageItem item = new ImageItem();
		item.name = displayName(resolver, uri);
		File dir = new File(activity.getCacheDir(), TAG);
		dir.mkdirs();
		// The name is the hex hash of the URI plus the display name, like "1a2b3c_photo.jpg".
		// Picking the same URI again overwrites the same cached file.
		File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "_" + item.name);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = resolver.openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Bytes are copied in 8 KB blocks until the end of the stream.
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			LogUtil.e("image pick: " + uri + " " + e);
			// Only IOException is caught here; both streams are closed by the finally block before
			// null is returned.
			return null;
		} finally {
			close(in);
			close(out);
		}
		item.path = file.getAbsolutePath();
		return item;
	}

	/** The picked file's name, given an extension from its MIME type when it has none. */
	private static String displayName(ContentResolver resolver, Uri uri) {
		String name = null;
		// The provider may return no cursor or an empty one, leaving name null.
		Cursor cursor = resolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		// The fallbacks run in order: the display name, then the URI's last path segment, then
		// "image".
		name = name != null ? name : uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "image";
		// Anything up to the last '/' is dropped, so "a/b.png" becomes "b.png" and the file stays
		// directly in the cache folder.
		name = name.substring(name.lastIndexOf('/') + 1);
		if (!name.contains(".")) {
			// An unknown MIME type gives no extension, and then "jpg" is used. So "image" with
			// type image/png becomes "image.png".
			String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
			name += "." + (extension == null ? "jpg" : extension);
		}
		return name;
	}

	/**
	 * Errors while closing are ignored, so a failed close never replaces the copy's result.
	 */
	private static void close(java.io.Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}
}

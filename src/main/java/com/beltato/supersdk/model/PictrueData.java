/*
 * Keeps the customer-service photo selection in one shared, lazily created store. Callers add
 * models, test paths with contains, drop models by image id, step the preview with
 * getNextPhotoModel, and finally read the selection as JSON. clear empties both the list and the
 * preview id. Lookups by id scan the list in order and take the first match.
 */
package com.beltato.supersdk.model;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos the player picked for the customer-service page, in pick order, and the one shown
 * in the preview (premierid).
 */
public final class PictrueData {
	private static PictrueData instance;
	private final List<PhotoModel> lists = new ArrayList<PhotoModel>();
	private String premierid;

	private PictrueData() {
	}

	public static synchronized PictrueData getInstance() {
		if (instance == null) {
			instance = new PictrueData();
		}
		return instance;
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it change the store.
	 */
	public List<PhotoModel> getLists() {
		return lists;
	}

	public void add(PhotoModel model) {
		// add does not check for duplicates; callers use contains first when a path may already be
		// picked.
		lists.add(model);
	}

	public void clear() {
		lists.clear();
		premierid = null;
	}

	/** Whether a photo of this file path is picked already. */
	public boolean contains(String path) {
		for (PhotoModel model : lists) {
			// A null path never matches, so contains(null) is false.
			if (path != null && path.equals(model.getImagepath())) {
				return true;
			}
		}
		return false;
	}

	public PhotoModel getPhotoModel(String id) {
		for (PhotoModel model : lists) {
			// Every stored model needs a non-null image id, because equals is called on it; a null
			// id argument simply never matches.
			if (model.getImageid().equals(id)) {
				return model;
			}
		}
		return null;
	}

	public void remove(String id) {
		PhotoModel model = getPhotoModel(id);
		if (model != null) {
			lists.remove(model);
		}
	}

	public String getPremierid() {
		return premierid;
	}

	public void setPremierid(String premierid) {
		this.premierid = premierid;
	}

	/** Moves the preview to the photo after the current one (wrapping round) and returns it. */
	public PhotoModel getNextPhotoModel() {
		if (lists.isEmpty()) {
			return null;
		}
		// When premierid is null or not in the list, indexOf returns -1 and the first photo comes
		// next. With three photos and the preview at index 2, (2+1)%3 gives 0, so the preview
		// wraps to the first photo.
		int index = lists.indexOf(getPhotoModel(premierid));
		PhotoModel next = lists.get((index + 1) % lists.size());
		premierid = next.getImageid();
		return next;
	}

	/** The picked photos as the page reads them: [{"imageid", "imagebase"}, ...]. */
	public String getJsonFromPictrueData() {
		JSONArray array = new JSONArray();
		// If a put throws, the loop stops and the result holds only the photos added before it.
		try {
			for (PhotoModel model : lists) {
				array.put(new JSONObject().put("imageid", model.getImageid()).put("imagebase", model.getImagebase()));
			}
		} catch (JSONException e) {
		}
		return array.toString();
	}

	public static class PhotoModel {
		private Bitmap bitmap;
		private Bitmap originalImg;
		private String imageid;
		private String imagebase;
		private String imagepath;
		private String imagename;
		private String imageExtension;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getOriginalImg() {
			return originalImg;
		}

		public void setOriginalImg(Bitmap originalImg) {
			this.originalImg = originalImg;
		}

		public String getImageid() {
			return imageid;
		}

		public void setImageid(String imageid) {
			this.imageid = imageid;
		}

		public String getImagebase() {
			return imagebase;
		}

		public void setImagebase(String imagebase) {
			this.imagebase = imagebase;
		}

		public String getImagepath() {
			return imagepath;
		}

		public void setImagepath(String imagepath) {
			this.imagepath = imagepath;
		}

		public void setImagename(String imagename) {
			this.imagename = imagename;
		}

		public String getImageExtension() {
			return imageExtension;
		}

		public void setImageExtension(String imageExtension) {
			this.imageExtension = imageExtension;
		}
	}
}

/*
 * Shows a customer-service web page in landscape and bridges page scripts to native image picking
 * and uploading. onCreate first clears the shared PictrueData store, builds the page URL with a
 * blocking request from role data in the launching intent, then configures the WebView and loads
 * that URL. Scripts call the methods exposed under the name "beltato", which pick images, register
 * them in PictrueData, and push thumbnails or deletions back by loading javascript: URLs on the UI
 * thread. Uploads look up stored originals by the ids the page sends, so those ids must be ones
 * handed out by convertImageItemToThumbnail.
 */
package com.beltato.supersdk.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.beltato.supersdk.utils.LogUtil;
import com.google.gson.Gson;
import com.beltato.supersdk.protocol.ListReportRequest;
import com.beltato.supersdk.callback.NoticeListener;
import com.beltato.supersdk.control.ImageUploadControl;
import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.manager.ModuleLauncher;
import com.beltato.supersdk.model.PictrueData;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.utils.CheckUtil;
import com.beltato.supersdk.utils.ImageUtils;
import com.beltato.supersdk.utils.imagepicker.ImagePicker;
import com.beltato.supersdk.utils.imagepicker.bean.ImageItem;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends Activity implements View.OnClickListener, NoticeListener {
	WebView mWebView;
	ActionBar mActionBar = null;

	private TextView pay_return;
	private View contentView;
	private String cs_url;

	/**
	 * Holds the ids last parsed by OpenSizeImage from the page's array string.
	 */
	public String[] allphotoid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = ReflectResource.getInstance(this).getLayoutView("kp_pay_service_activity_layout");
		setContentView(contentView);
		// Empties images left in the store, which is reached through getInstance, so OpenImages
		// starts this screen with both slots free.
		PictrueData.getInstance().clear();
		mActionBar = getActionBar();
		if (mActionBar != null) {
			getActionBar().hide();
		}
		mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "kp_web_view");
		pay_return = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kp_service_close_tv");
		pay_return.setOnClickListener(this);
		// If URL encoding fails the exception is dropped and cs_url stays null, which makes
		// setActiveInterface skip loading.
		try {
			intiLoadUrl();
		} catch (UnsupportedEncodingException e) {
		}
		// Must run after intiLoadUrl, because it reads cs_url to decide whether to load anything.
		setActiveInterface();
	}

	private void intiLoadUrl() throws UnsupportedEncodingException {
		// Expects the launching intent to carry a Bundle under "data"; without it bundle is null
		// and onCreate fails here.
		Bundle bundle = getIntent().getBundleExtra("data");
		String serverid = bundle.getString("serverid");
		String servername = bundle.getString("servername");
		// Only names that CheckUtil reports as Chinese are URL-encoded; serverid, roleid and
		// avatar are passed as given.
		if (CheckUtil.isChianese(servername)) {
			servername = URLEncoder.encode(servername, "UTF-8");
		}
		String roleid = bundle.getString("roleid");
		String rolename = bundle.getString("rolename");
		if (CheckUtil.isChianese(rolename)) {
			rolename = URLEncoder.encode(rolename, "UTF-8");
		}
		String avatar = bundle.getString("avatar");
		ListReportRequest request = new ListReportRequest(this);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("serverid", serverid));
			params.add(new BasicNameValuePair("servername", servername));
			params.add(new BasicNameValuePair("roleid", roleid));
			params.add(new BasicNameValuePair("rolename", rolename));
			params.add(new BasicNameValuePair("avatar", avatar));
			// Called synchronously on the UI thread during onCreate; on RequestException the
			// message is toasted and cs_url keeps its null value.
			cs_url = request.executeWithParams(params);
			LogUtil.i("cs_url:" + cs_url);
		} catch (RequestException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled" })
	private void setActiveInterface() {
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());

		WebSettings browserSettings = mWebView.getSettings();
		browserSettings.setJavaScriptEnabled(true);
		browserSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		browserSettings.setDomStorageEnabled(true);
		browserSettings.setDefaultTextEncodingName("UTF-8");
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();
		// Exposes every @JavascriptInterface method of this activity to page scripts as
		// window.beltato, and is added before loadUrl so the first page already has it.
		mWebView.addJavascriptInterface(this, "beltato");
		// With no URL the WebView stays blank and only the close button does anything.
		if (TextUtils.isEmpty(cs_url)) {
			return;
		}
		LogUtil.d("开始加载页面:" + cs_url);
		mWebView.loadUrl(cs_url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogManager.getInstance().dismissLoadingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies landscape on every resume, not only at creation.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Back is ignored, so the close text view's click is the only place this class finishes
	 * itself.
	 */
	@Override
	public void onBackPressed() {

	}

	public class MyWebChromeClient extends WebChromeClient {

		public MyWebChromeClient() {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The loading dialog is hidden both here at full progress and in onPageFinished, so
			// whichever fires first clears it.
			if (newProgress == 100) {
				DialogManager.getInstance().dismissLoadingDialog();
			}
		}

	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the service site's pages get the "beltato" bridge; other links open outside.
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(cs_url).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// Same-host links load inside this WebView and keep the bridge; returning true stops
			// the default handling from loading them a second time.
			mWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DialogManager.getInstance().dismissLoadingDialog();
			LogUtil.i("url加载结束！");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Every page start shows the loading dialog, made cancelable so the user can dismiss
			// it if the page stalls.
			DialogManager.getInstance().showLoadingDialog(CustomerServiceActivity.this).setCancelable(true);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any load with a certificate error is cancelled, so such pages show nothing.
			handler.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == pay_return.getId()) {
			finish();
		}
	}

	@JavascriptInterface
	public void jsHandleMessage(final String str) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(CustomerServiceActivity.this, "Js向Android发送消息!" + str, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@JavascriptInterface
	public void OpenSizeImage(String premierId,String photoIds) {
		PictrueData.getInstance().setPremierid(premierId);
		// Strips brackets and double quotes from the page's array text, turning ["a","b"] into a,b
		// before splitting on commas; an empty array "[]" yields one empty string.
		photoIds = photoIds.replaceAll("]", "").replace("[", "").replaceAll("\"", "");
		allphotoid = photoIds.split(",");
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This activity is passed as the NoticeListener, so delete clicks in the dialog
				// come back through onDialogDelClick.
				DialogManager.getInstance().showNoticeDialog(CustomerServiceActivity.this, CustomerServiceActivity.this, null);
			}
		});
	}

	@JavascriptInterface
	public void OpenSizeImageUrl(final String imgSrc) {
		LogUtil.i("url:" + imgSrc);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogManager.getInstance().showNoticeDialog(CustomerServiceActivity.this, CustomerServiceActivity.this, imgSrc);
			}
		});
	}

	@JavascriptInterface
	public void OpenImages() {
		// The last argument caps the pick at the free slots out of two: with one image stored the
		// picker is allowed 1, with none it is allowed 2, with two it is given 0.
		ImagePicker.getInstance().pickMulti(CustomerServiceActivity.this, false, new ImagePicker.OnImagePickCompleteListener() {
			@Override
			public void onImagePickComplete(List<ImageItem> items) {
				// If items still come back while two are stored, the store is cleared first so the
				// new picks replace the old pair.
				if (items.size() > 0 && PictrueData.getInstance().getLists().size() >= 2) {
					// 已有两张图片时清空之前选择的图片
					PictrueData.getInstance().clear();
				}
				// 执行回传结果给前端的方法
				postThumbnail(convertImageItemToThumbnail(items));
			}
		}, 2 - PictrueData.getInstance().getLists().size());
	}
	
	@JavascriptInterface
	public void ClearImg() {
		// Only the native store is emptied; nothing is sent back, so the page must drop its own
		// thumbnails.
		PictrueData.getInstance().clear();
	}
	
	@JavascriptInterface
	public void postThumbnail(String json) {
		LogUtil.i(json);
		// Wraps the JSON in a double-quoted JS string: literal backslash-n pairs are removed and
		// every double quote becomes a single quote, so {"a":"b"} reaches CallbackImages as
		// {'a':'b'} and the page must parse that quoting.
		final String js = String.format("javascript:CallbackImages(\"%s\")", json.replace("\\n", "").replaceAll("\"", "'"));
		// WebView calls must run on the UI thread, while bridge methods are invoked on a
		// background thread, hence the hop.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl(js);
			}
		});
	}

	@JavascriptInterface
	public void CallbackDeleteImage(String imageId) {
		// JSONObject.quote escapes the id into a valid JS string literal before it is spliced into
		// the call.
		final String js = "javascript:CallbackDeleteImage(" + JSONObject.quote(imageId) + ")";
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl(js);
			}
		});
	}

	/**
	 * 将List<ImageItem> 转化为缩略图返回到前端页面的方法
	 */
	final String convertImageItemToThumbnail(List<ImageItem> images) {
		for (ImageItem item : images) {
			PictrueData.PhotoModel model = new PictrueData.PhotoModel();
			// Each pick is kept twice: a thumbnail whose string form goes to the page, and the
			// full bitmap that UploadImages later sends.
			model.setBitmap(ImageUtils.getThumbnail(item.path, 80, 80));
			model.setOriginalImg(ImageUtils.readBitmap(item.path));
			// A fresh dash-free UUID is the id the page echoes back to UploadImages and
			// CallbackDeleteImage.
			model.setImageid(UUID.randomUUID().toString().replace("-", ""));// 获取一个随机的id
			model.setImagebase(ImageUtils.bitmapToString(model.getBitmap()));// 缩略图转为字符串
			model.setImagepath(item.path);
			model.setImagename(item.name);
			// Takes the text after the last dot as the extension; for a name with no dot
			// lastIndexOf gives -1, substring starts at 0, and the whole name is used.
			model.setImageExtension(item.name.substring(item.name.lastIndexOf(".") + 1));
			// A path already in the store is not added again; the page gets a delete call for this
			// model's id instead.
			if (PictrueData.getInstance().contains(item.path)) {
				CallbackDeleteImage(model.getImageid());
			} else {
				PictrueData.getInstance().add(model);
				LogUtil.i(model.getBitmap().getByteCount() / 1024 + "K");
			}
		}
		// Returns the JSON for the whole store, not just this pick, so the page receives every
		// current image.
		return PictrueData.getInstance().getJsonFromPictrueData();
	}

	@JavascriptInterface
	public void UploadImages(String json) {
		LogUtil.i("UploadImages:" + json);
		try {
			JSONArray jsonArray = new JSONArray(json);
			// Only the first object of the array is read; it must carry a feedbackid and an images
			// array of stored ids.
			JSONObject obj = jsonArray.getJSONObject(0);
			String feedbackid = obj.getString("feedbackid");
			JSONArray imagesId = obj.getJSONArray("images");
			List<ImagesBean> beans = new ArrayList<ImagesBean>();
			for (int i = 0; i < imagesId.length(); i++) {
				ImagesBean bean = new ImagesBean();
				String imageId = imagesId.getString(i);
				// The original bitmap is sent, not the thumbnail, so payload size follows the
				// source image.
				bean.setImagebase(ImageUtils.bitmapToString(PictrueData.getInstance().getPhotoModel(imageId).getOriginalImg()));
				bean.setFiletype(PictrueData.getInstance().getPhotoModel(imageId).getImageExtension());
				bean.setImageid(imageId);
				beans.add(bean);
			}
			// size is left null, and Gson by default leaves null fields out of the output.
			String images = new Gson().toJson(beans);
			LogUtil.i(images);
			LogUtil.i("feedbackid:" + feedbackid);
			ModuleLauncher.getInstance();
			new ImageUploadControl(this).uploadImages(feedbackid, images);
		} catch (JSONException e) {
			// Malformed JSON or a missing key is only logged; nothing is reported to the page.
			LogUtil.i(e.getMessage());
		}
	}

	@Override
	public void onDialogDelClick(String filename) {
		// The dialog's delete click is forwarded to the page as a CallbackDeleteImage call with
		// the given name.
		CallbackDeleteImage(filename);
	}

	/**
	 * One entry of the upload payload; Gson writes its fields by name, so renaming a field changes
	 * its JSON key.
	 */
	public class ImagesBean {
		String imageid;
		String imagebase;
		String filetype;
		String size;

		public String getFiletype() {
			return filetype;
		}

		public String getImagebase() {
			return imagebase;
		}

		public String getImageid() {
			return imageid;
		}

		public String getSize() {
			return size;
		}

		public void setFiletype(String filetype) {
			this.filetype = filetype;
		}

		public void setImagebase(String imagebase) {
			this.imagebase = imagebase;
		}

		public void setImageid(String imageid) {
			this.imageid = imageid;
		}

		public void setSize(String size) {
			this.size = size;
		}

	}

}

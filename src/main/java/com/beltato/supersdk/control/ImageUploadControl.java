/*
 * Sends a feedback entry's images to the server in one request and reports the outcome with a
 * short toast and log lines. uploadImages builds the form fields and starts a request task with
 * this object as its callback, so onSuccess or onFailure runs when that task finishes.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.task.LoginRequestTask;
import com.beltato.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ImageUploadControl extends BaseControl implements KPRequestCallBack {
	private Context mContext;

	public ImageUploadControl(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * The whole payload goes in a single "images" field next to "feedbackid". Nothing here
	 * encodes, splits or checks it.
	 */
	public final void uploadImages(String feedbackId, String base64) {
		List<NameValuePair> names = new ArrayList<NameValuePair>();
		names.add(new BasicNameValuePair("feedbackid", feedbackId));
		names.add(new BasicNameValuePair("images", base64));
		LoginRequestTask task = new LoginRequestTask(names, this, mContext, false);
		// From Honeycomb on, plain execute() runs tasks one at a time on a shared serial queue.
		// The thread pool lets this upload run beside other SDK tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	public final void onSuccess(Object response) {
		ToastUtil.showToast(mContext, "图片上传成功", Toast.LENGTH_SHORT);
		LogUtil.i(response.toString());
		LogUtil.i("图片上传成功>>>>>>>>>>>>>>>>>>");
	}

	public final void onCancel(Object response) {

	}

	public final void onFailure(Object response) {
		ToastUtil.showToast(mContext, "图片上传失败", Toast.LENGTH_SHORT);
		LogUtil.i(response.toString());
		LogUtil.i("图片上传失败>>>>>>>>>>>>>>>>>>");
	}

}

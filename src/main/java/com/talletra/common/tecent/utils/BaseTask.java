/*
 * Runs one POST request per task object, optionally under a spinner dialog, and routes the outcome
 * to one of three subclass hooks. execute calls onPreExecute, which shows the dialog, checks
 * connectivity and then either reports a network error or calls executeRequest. executeRequest
 * posts the object from getRequest through this task's own NetDownloader. Both response listeners
 * dismiss the dialog before calling onSucceed or onError, so subclasses never close it themselves.
 */
package com.talletra.common.tecent.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.LibNetworkUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

import java.util.HashMap;

public abstract class BaseTask<F> {
	private static final String NO_NETWORK = "网络连接不可用，请检查您当前的网络连接是否正常";
	protected NetDownloader mNetDownloader;
	protected static final String TAG = "OneSDKRequest";

	protected Activity mActivity;
	private String url;
	private Class<F> responseType;
	private ProgressDialog mDialog;
	public BaseTask(Activity activity, String url,Class<F> type, String progressDialogText) {

		mActivity = activity;
		this.url = url;
		responseType = type;

		mNetDownloader = new NetDownloader(mActivity);
		// A null text means no dialog; every later dialog call checks mDialog for null. Cancelling
		// stops this task's own request queue, which no other task shares.
		if (null != progressDialogText) {
			mDialog = new ProgressDialog(mActivity);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setMessage(progressDialogText);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mNetDownloader.stopAll();
				}
			});
		}
	}

	protected void onPreExecute() {
		// The isFinishing check avoids showing a window for an activity that is closing.
		if (null != mDialog && !mDialog.isShowing() && !mActivity.isFinishing())
			mDialog.show();

		// A network type of -1 counts as no connection: the dialog closes, a toast with -1000
		// appears and onNetworkError runs instead of any request.
		if(LibNetworkUtil.getInstance(mActivity).getNetworkType() == -1){
			disMissDialog();
			ToastUtil.makeToastOneSDK(mActivity,OneSDKLocalConfig.getInstance().CORE_NET_ENV + " : -1000");

			onNetworkError(OneSDKLocalConfig.getInstance().CORE_NET_ENV);
		}else{
			executeRequest();
		}
	}
	
	protected void executeRequest() {
		mNetDownloader.post(url, getRequest(), responseType, new Response.Listener<F>() {

			@Override
			public void onResponse(F response) {
				disMissDialog();
				onSucceed(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {

				// A null error skips logging and the analytics upload, but still dismisses the
				// dialog and reaches onError.
				if(volleyError != null){
					String statusCode = "";
					// Without an HTTP response the status stays blank, so a TimeoutError uploads a
					// blank status and code -5.
					if(volleyError.networkResponse != null){
						LogUtil.d(TAG,"");
						statusCode = "" + volleyError.networkResponse.statusCode;
					}
					
					LogUtil.d(TAG,"statusCode = " + statusCode);
					LogUtil.d(TAG,"volleyError = " + volleyError.getMessage());
					HashMap<String,String> params = new HashMap<>();
					params.put("VolleyErrorMessage",volleyError.getMessage());

					LogUtil.d(TAG,"volleyErrorCode = " + LibVolleyErrorCode.getVolleyErroryCode(volleyError));
					InnerAnalyticsAPI.getInstance().uploadNetError(url,statusCode,LibVolleyErrorCode.getVolleyErroryCode(volleyError)+"",params);


				}
				disMissDialog();
				onError(volleyError);
			}
		});
	}

	private void disMissDialog(){
		if (null != mDialog && mDialog.isShowing() && !mActivity.isFinishing())
			mDialog.dismiss();
	}

	public void execute() {
		onPreExecute();
	}

	/**
	 * NetDownloader adds app, channel and device fields to the returned object before posting it.
	 */
	public abstract RequestCommon getRequest();

	protected abstract void onSucceed(F result);

	protected abstract void onError(VolleyError volleyError);

	protected abstract void onNetworkError(String errorMsg);
}

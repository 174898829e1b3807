/*
 * Runs a BaseRequestCallBack's doInBackground on an AsyncTask and reports the outcome on the main
 * thread. The worker returns a status flag of 0, 1 or 2 and keeps the result or exception in
 * fields, which onPostExecute then reads to pick onSuccess, onfailure or onCancle.
 */
package com.beltato.supersdk.request;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.BaseRequestCallBack;
import com.beltato.supersdk.utils.CheckUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.Utils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

public final class RequestTask extends AsyncTask {
	private boolean cancelled = false;
	private BaseRequestCallBack callback;
	private Context mContext;
	private RequestException exception;
	private Object result;

	public RequestTask(BaseRequestCallBack callback, Context mContext) {
		this.callback = callback;
		this.mContext = mContext;
	}

	// 0: 成功, 1: 失败, 2: 取消
	private Integer runRequest() {
		try {
			// A cancellation seen before work starts and a missing network connection both report
			// as cancelled, not failed.
			if (cancelled)
				return 2;

			if (!CheckUtil.checkNetworkConnection(mContext)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_net_noconnect"), mContext);
				return 2;
			}
			if (callback != null) {
				result = callback.doInBackground();
			}
			return 0;
		} catch (RequestException e) {
			exception = e;
		}
		return 1;
	}

	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}

	@SuppressWarnings("unchecked")
	public final void execute() {
		// On Honeycomb and later the thread pool is used so requests run in parallel instead of on
		// the serial default executor.
		if (Utils.hasHoneycomb()) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			return;
		}
		execute(new Void[] {});
	}

	protected final void onCancelled() {
		cancelled = true;
		super.onCancelled();
	}

	protected final void onCancelled(Object obj) {
		Integer flag = (Integer) obj;
		cancelled = true;
		super.onCancelled(flag);
	}

	protected final void onPostExecute(Object obj) {
		Integer flag = (Integer) obj;
		super.onPostExecute(flag);
		switch (flag.intValue()) {
		default:
			return;
		case 0:
			callback.onSuccess(result);
			return;
		case 1:
			callback.onfailure(exception);
			return;
		case 2:
			callback.onCancle(null);
			return;
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onPreExecute();
		}
	}
}

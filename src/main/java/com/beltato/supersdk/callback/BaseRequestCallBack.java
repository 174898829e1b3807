/*
 * A request runs in three stages: setup, then background work that returns a result or throws
 * RequestException, then success, failure or cancel.
 */
package com.beltato.supersdk.callback;

import com.beltato.supersdk.request.RequestException;

/** The steps RequestTask runs: onPreExecute, doInBackground off the main thread, then one result. */
public interface BaseRequestCallBack {
	void onPreExecute();

	Object doInBackground() throws RequestException;

	void onSuccess(Object result);

	void onfailure(Object error);

	void onCancle(Object cancel);
}

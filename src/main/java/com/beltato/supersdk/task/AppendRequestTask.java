/*
 * Sends params through a TimeoutCheckedPostRequest on a worker thread and passes the response
 * string or the RequestException to callback on the UI thread. request() records the outcome in
 * result or error, and onPostExecute uses the returned flag to choose which callback method to
 * call.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.TimeoutCheckedPostRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class AppendRequestTask extends AsyncTask<Void, Integer, Boolean>
{
    private List<NameValuePair> params;
    private Context mContext;

    private String result;
    private RequestException error;
    private KPRequestCallBack callback;

    private boolean cancelled = false;
    private boolean appendParams = true;

    public AppendRequestTask(List<NameValuePair> params, KPRequestCallBack callback, Context context, boolean appendParams)
    {
	this.params = params;
	this.callback = callback;
	this.mContext = context;
	this.appendParams = appendParams;

    }

    private Boolean request()
    {

	try
	{
	    TimeoutCheckedPostRequest request = new TimeoutCheckedPostRequest(mContext);
	    // When appendParams is false, the same list is first added to the request's own params
	    // field and is then also passed to executeWithParams.
	    if (!appendParams)
		request.params.addAll(params);
	    result = request.executeWithParams(params);
	    return true;
	}
	catch (RequestException ex)
	{
	    error = ex;
	    return false;
	}

    }

    @Override
    protected final Boolean doInBackground(Void... params)
    {
	return request();
    }

    @Override
    protected final void onPostExecute(Boolean result)
    {
	super.onPostExecute(result);
	// With a null callback the request still runs, but its outcome is dropped.
	if (callback != null)
	    {
		if (result)
		    {
			callback.onSuccess(this.result);
		    }
		else
		    {
			callback.onFailure(error);
		    }
	    }
    }
}

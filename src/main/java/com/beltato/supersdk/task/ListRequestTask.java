/*
 * Sends params through a ListSendRequest on a worker thread. request() stores either the response
 * string or the RequestException, and onPostExecute, on the UI thread, forwards the one that
 * matches the returned flag to callback.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.ListSendRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ListRequestTask extends AsyncTask<Void, Integer, Boolean>
{

    private List<NameValuePair> params;
    private Context mContext;

    private String result;
    private RequestException error;
    private KPRequestCallBack callback;

    private boolean cancelled = false;

    public ListRequestTask(List<NameValuePair> params, KPRequestCallBack callback, Context context)
    {
	this.params = params;
	this.callback = callback;
	this.mContext = context;
    }

    private Boolean request()
    {

	// Only RequestException is caught, and it becomes the error later given to onFailure.
	try
	{
	    ListSendRequest request = new ListSendRequest(mContext);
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
	// With a null callback the task still performs the request but reports nothing.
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

    @Override
    protected final void onPreExecute()
    {
	super.onPreExecute();
    }

}

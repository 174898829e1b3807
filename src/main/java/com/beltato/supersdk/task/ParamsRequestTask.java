/*
 * Sends params through a ListPostRequest on a worker thread and passes the response string or the
 * RequestException to callback on the UI thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.ListPostRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ParamsRequestTask extends AsyncTask<Void, Void, Boolean>
{

    private Context mContext;
    private KPRequestCallBack callback;
    private List<NameValuePair> params;
    private String result = "";
    private RequestException error;

    public ParamsRequestTask(List<NameValuePair> params, KPRequestCallBack callback, Context context)
    {
	this.callback = callback;
	this.params = params;
	this.mContext = context;
    }

    private Boolean request()
    {
	try
	{
	    ListPostRequest request = new ListPostRequest(mContext);
	    // Only RequestException is caught and stored; the string is kept for onPostExecute.
	    result = request.executeWithParams(params);
	    return true;
	}
	catch (RequestException re)
	{
	    error = re;
	    return false;
	}

    }

    @Override
    protected final Boolean doInBackground(Void... v)
    {
	return request();
    }

    @Override
    protected final void onPostExecute(Boolean result)
    {
	super.onPostExecute(result);
	// There is no null check, so a callback must be supplied.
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

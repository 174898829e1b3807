/*
 * Fetches a response from NetAddressRequest on a worker thread and reports the string or the
 * RequestException to callback on the UI thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.NetAddressRequest;

public final class ConfigRequestTask extends AsyncTask<Void, Void, Boolean>
{
    private Context mContext;
    private KPRequestCallBack callback;
    private String result = "";
    private RequestException error;

    public ConfigRequestTask(KPRequestCallBack callback, Context context)
    {
	this.callback = callback;
	this.mContext = context;
    }

    private Boolean request()
    {
	try
	{
	    NetAddressRequest request = new NetAddressRequest(mContext);
	    // The request is called with null parameters, so nothing from the caller is sent.
	    result = request.executeWithParams(null);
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
	// callback is used without a null check, so it must be non-null. The Boolean parameter shadows
	// the field, which is why the response is read as this.result.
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

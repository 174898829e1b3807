/*
 * Runs UserAuthUrlRequest.executeAuth on a worker thread, with no Context or parameters, and
 * delivers the resulting string or RequestException to callback on the UI thread.
 */
package com.beltato.supersdk.task;

import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.UserAuthUrlRequest;

public final class InitRequestTask extends AsyncTask<Void, Void, Boolean>
{
    private KPRequestCallBack callback;
    private String result = "";
    private RequestException error;

    public InitRequestTask(KPRequestCallBack callback)
    {
	this.callback = callback;
    }

    private Boolean request()
    {
	try
	{
	    UserAuthUrlRequest request = new UserAuthUrlRequest();
	    result = request.executeAuth();
	    return true;
	}
	catch (RequestException re)
	{
	    error = re;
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
	// callback must be non-null. On success it gets the response string; on failure it gets the
	// stored RequestException.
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

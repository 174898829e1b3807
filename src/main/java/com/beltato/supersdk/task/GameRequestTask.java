/*
 * Posts params through a ListSubmitRequest tagged with the game id held by OtherComponent, on a
 * worker thread, and reports to callback on the UI thread. Both onCancelled overloads set the
 * cancelled flag. The flag is checked before the network call and again in onPostExecute, so a
 * cancelled task skips a request it has not yet begun and never calls back.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.components.OtherComponent;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.ListSubmitRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class GameRequestTask extends AsyncTask<Void, Integer, Boolean>
{

    private Context mContext;
    private List<NameValuePair> params;
    private String result;
    private RequestException error;
    private KPRequestCallBack callback;

    private boolean cancelled = false;

    public GameRequestTask(List<NameValuePair> params, KPRequestCallBack callback, Context context)
    {
	this.params = params;
	this.callback = callback;
	this.mContext = context;
    }

    private Boolean request()
    {
	// Returning true here skips the request without recording an error. onPostExecute then returns
	// early on the same flag.
	if (cancelled)
	    return true;

	try
	{
	    ListSubmitRequest listSubmitRequest = new ListSubmitRequest(mContext);
	    listSubmitRequest.setGameId("");
	    // The game id is read from the OtherComponent singleton when the task runs, not when it is
	    // built.
	    listSubmitRequest.setGameId(OtherComponent.getInstance().getGameId());
	    result = listSubmitRequest.executeWithParams(params);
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
    protected final void onCancelled()
    {
	cancelled = true;
	super.onCancelled();
    }

    @Override
    protected final void onCancelled(Boolean result)
    {
	cancelled = true;
	super.onCancelled(result);
    }

    @Override
    protected final void onPostExecute(Boolean result)
    {
	super.onPostExecute(result);
	if (cancelled)
	    return;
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

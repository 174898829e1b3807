/*
 * Posts params to the game server given at construction, through a PostDataRequest on a worker
 * thread. It then reports the response string or RequestException to callback on the UI thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.protocol.PostDataRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ServerRequestTask extends AsyncTask<Void, Integer, Boolean>
{

    private List<NameValuePair> params;
    private Context mContext;
    private String gameServer;

    private String result;
    private RequestException error;
    private KPRequestCallBack callback;

    private boolean cancelled = false;

    public ServerRequestTask(List<NameValuePair> params, String gameServer, KPRequestCallBack callback, Context context)
    {
	this.params = params;
	this.callback = callback;
	this.gameServer = gameServer;
	this.mContext = context;
    }

    private Boolean request()
    {

	try
	{
	    PostDataRequest request = new PostDataRequest(mContext);
	    // The server is set before executeWithParams so that it applies to this call.
	    request.setGameserver(gameServer);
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
	// A null callback drops the outcome silently.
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

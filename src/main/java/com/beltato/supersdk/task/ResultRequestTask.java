/*
 * Fetches JSON from HalfHourStatsRequest on a worker thread, maps it with Jackson into a
 * ResultWrapper, and hands that object or a RequestException to a RequestCallBack on the UI
 * thread. Cancelling, through onCancel or the AsyncTask cancel path, sets cancelled, which stops
 * onPostExecute from calling back.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.RequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.protocol.HalfHourStatsRequest;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public final class ResultRequestTask extends AsyncTask<Void, Integer, Boolean>
{

    private Context mContext;

    private ResultWrapper result;
    private RequestException error;
    private RequestCallBack callback;

    private boolean cancelled = false;

    public ResultRequestTask(RequestCallBack callback, Context context)
    {
	this.callback = callback;
	this.mContext = context;
    }

    private Boolean request()
    {

	try
	{
	    HalfHourStatsRequest hourRequest = new HalfHourStatsRequest(mContext);
	    String resultJson = hourRequest.executeWithParams(null);
	    ObjectMapper mapper = new ObjectMapper();
	    // getBytes uses the platform default charset. ObjectMapper throws an IOException when the
	    // JSON is malformed or does not match ResultWrapper, and the catch below handles it.
	    result = mapper.readValue(resultJson.getBytes(), ResultWrapper.class);
	    return true;
	}
	catch (RequestException ex)
	{
	    error = ex;
	    return false;
	}
	catch (IOException ex)
	{
	    // Parse failures become a RequestException, so the callback only ever sees one error type.
	    error = new RequestException("数据解析错误");
	    return false;
	}

    }

    @Override
    protected final Boolean doInBackground(Void... params)
    {
	return request();
    }

    public void onCancel()
    {
	cancelled = true;
	// cancel(true) also interrupts the worker thread if the request is still running.
	this.cancel(true);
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
			// RequestCallBack declares its failure method as onfailure, unlike KPRequestCallBack's
			// onFailure.
			callback.onfailure(error);
		    }
	    }
    }
}

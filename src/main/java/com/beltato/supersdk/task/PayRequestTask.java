/*
 * Submits a payment order built from PayParams plus an attach string through PayOrderRequest on a
 * worker thread. It then reports the response string or RequestException to callback on the UI
 * thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.protocol.PayOrderRequest;

public final class PayRequestTask extends AsyncTask<Void, Void, Boolean>
{

    private Context mContext;
    private KPRequestCallBack callback;
    private PayParams payParams;
    private String result = "";
    private RequestException error;
    private String deepattach;

    public PayRequestTask(KPRequestCallBack callback, Context context, PayParams payParams, String deepattach)
    {
	this.callback = callback;
	mContext = context;
	this.payParams = payParams;
	// A null attach value is replaced by an empty string, so executePayWithAttach never receives
	// null from this task.
	this.deepattach = deepattach == null ? "" : deepattach;
    }

    private Boolean request()
    {
	try
	{
	    PayOrderRequest request = new PayOrderRequest(mContext);
	    result = request.executePayWithAttach(payParams, deepattach);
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
	// callback is used without a null check and must be non-null.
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

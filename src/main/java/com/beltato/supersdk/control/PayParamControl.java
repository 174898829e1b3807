/*
 * Fetches the list of payment config names and passes it to a ConfigListener. requestPayParams
 * hands this object to a RequestTask as its BaseRequestCallBack; doInBackground builds and sends
 * the request, and onSuccess, onfailure or onCancle deliver the outcome. The listener gets a
 * String array on success. It gets null on failure, cancellation, a rejected code, a bad
 * signature, empty data or any exception. A listener set after the result arrives receives
 * nothing.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.beltato.supersdk.callback.BaseRequestCallBack;
import com.beltato.supersdk.protocol.TimeoutCheckedListRequest;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.request.RequestTask;
import com.beltato.supersdk.utils.CLog;
import com.beltato.supersdk.utils.CheckUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.TelephoneUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取支付参数配置
 */
public final class PayParamControl 
	implements BaseRequestCallBack
{
	private Context mContext;
	private ConfigListener listener = null;

	public PayParamControl(Context context) 
	{
		this.mContext = context;
	}

	public final void setListener(ConfigListener listener) 
	{
		this.listener = listener;
	}

	@Override
	public final Object doInBackground() throws RequestException
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// ctype is always "1"; isvm is "1" when the TelephoneUtil check on mContext returns true
		// and "0" otherwise.
		params.add(new BasicNameValuePair("ctype", "1"));

		String isTianTian;
		if(!TelephoneUtil.isTianTianOrBeltaTo(mContext))
		{
			isTianTian = "0";
		}
		else
		{
			isTianTian = "1";
		}
		params.add(new BasicNameValuePair("isvm", isTianTian));

		TimeoutCheckedListRequest request = new TimeoutCheckedListRequest(mContext);
		return request.executeWithParams(params);
	}

	public final void requestPayParams()
	{
		RequestTask task =  new RequestTask(this, mContext);
		task.execute();
	}

	@Override
	public final void onCancle(Object result)
	{
		if(listener != null)
		{
			listener.onConfigsReceived(null);
		}
	}

	@Override
	public final void onPreExecute()
	{
	}

	@Override
	public final void onSuccess(Object result)
	{
		String str = (String)result;
		CLog.d("getPayParam", "请求接口返回:" + str);

		try
		{
			ResultWrapper wrapper = NetClient.parseWrapper(str, null);
			// A code rejected by CheckUtil.checkCode yields null and stops before the signature
			// check.
			if (!CheckUtil.checkCode(wrapper, mContext))
			{
				if(listener != null)
				{
					listener.onConfigsReceived(null);
				}
				return;
			}
			else
			{
				String[] arrayConfigs;

				// A failed signature or empty data gives null, and the listener is still called
				// with it.
				if(NetClient.checkSign(wrapper, mContext))
				{
					if (wrapper.getData() != null
						&& !TextUtils.isEmpty(wrapper.getData().toString()))
					{
						String data = DesUtil.decode(wrapper.getData().toString().trim());
						CLog.d("getPayParam", "请求接口解密:" + data);
						JSONObject jsonObj = new JSONObject(data);
						// Spaces are stripped before splitting on commas, so "a, b,c" gives
						// ["a","b","c"]. split drops trailing empties, so "a,b," gives ["a","b"],
						// while an empty configs string gives a one-element array holding "".
						String configs = jsonObj.getString("configs").replaceAll(" ", "");
						arrayConfigs = configs.split(",");
					}
					else
					{
						arrayConfigs = null;
					}
				}
				else
				{
					arrayConfigs = null;
				}
				if(listener != null)
				{
					listener.onConfigsReceived(arrayConfigs);
				}
			}
		}
		catch (Exception e)
		{
			// A missing "configs" key or a decode error lands here; the cast at the top sits
			// outside the try.
			if(listener != null)
			{
				listener.onConfigsReceived(null);
			}
		}
	}

	@Override
	public final void onfailure(Object result)
	{
		if(listener != null)
		{
			listener.onConfigsReceived(null);
		}
	}

	public interface ConfigListener
	{
		public void onConfigsReceived(String[] configs);
	}
}

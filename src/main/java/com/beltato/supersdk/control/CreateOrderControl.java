/*
 * Creates a payment order. createOrder shows a progress dialog and starts a PayRequestTask with
 * this control as its callback. onSuccess and onFailure close the dialog and report to the
 * create-order callback in SDKCallbackManager. A reply counts only when NetClient.checkSuperSign
 * accepts it. Then data.orderid, data.ordertime and the optional data.deepattach go to
 * onCreateSuccess.
 */
package com.beltato.supersdk.control;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.manager.SDKCallbackManager;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.task.PayRequestTask;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.ToastUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public final class CreateOrderControl extends BaseControl
	implements KPRequestCallBack
{
	/**
	 * The progress dialog is shown on this Activity; mContext holds the same object typed as a
	 * Context.
	 */
	private Activity activity;
	private PayRequestTask orderTask;

	public CreateOrderControl(Activity activity)
	{
		super(activity);
		this.activity = activity;
	}

	public final void createOrder(PayParams payParams, String extraData)
	{
		DialogManager.getInstance();
		DialogManager.showProgressDialog("正在跳转支付页面...", activity);
		
		try 
		{
			orderTask = new PayRequestTask(this, mContext, payParams, extraData);
			orderTask.execute();
		}
		catch(Exception e)
		{
			// A failure to build or start the task is only logged: no callback fires here and the
			// dialog shown above is not dismissed.
			LogUtil.e("AuthControl.createOrder:" + e.getMessage());
		}
	}

	@Override
	public final void onFailure(Object error)
	{
		// Dismisses the dialog, shows a toast and fires onCreateFailed when a create-order
		// callback is registered.
		DialogManager.getInstance();
		DialogManager.dismissProgressDialog();
		ToastUtil.showToast("创建订单异常", mContext);
		if(SDKCallbackManager.getInstance().getCreateOrderCallback() != null)
		{
			SDKCallbackManager.getInstance().getCreateOrderCallback().onCreateFailed();
		}
		DialogManager.getInstance();
		DialogManager.dismissProgressDialog();
	}

	@Override
	public final void onCancel(Object result)
	{
	}

	@Override
	public final void onSuccess(Object result)
	{
		DialogManager.getInstance();
		DialogManager.dismissProgressDialog();
		String json = (String) result;

		ObjectMapper mapper = new ObjectMapper();
		try
		{
			ResultWrapper wrapper = mapper.readValue(
					json.getBytes(), ResultWrapper.class);

			Context context = mContext;
			String tag = KPSuperConstants.TAG;
			String imei = KPSuperConstants.IMEI;

			// The signature is checked before any order field is read; a rejected reply gets a
			// toast and onCreateFailed.
			if(!NetClient.checkSuperSign(wrapper, context))
			{
				ToastUtil.showToast("非法签名！", mContext);
				if(SDKCallbackManager.getInstance().getCreateOrderCallback() != null)
				{
					SDKCallbackManager.getInstance().getCreateOrderCallback().onCreateFailed();
				}
			}
			else
			{
				JSONObject jsonObject = new JSONObject(json);
				JSONObject data = jsonObject.getJSONObject("data");
				String orderId = data.getString("orderid");
				String orderTime = data.getString("ordertime");
				// optString yields an empty string when deepattach is absent, while a missing
				// orderid or ordertime throws and lands in the catch.
				String deepAttach = data.optString("deepattach");

				if(SDKCallbackManager.getInstance().getCreateOrderCallback() != null)
				{
					SDKCallbackManager.getInstance().getCreateOrderCallback().onCreateSuccess(orderId, orderTime, deepAttach);
				}
			}
		} 
		catch (Exception e) 
		{
			LogUtil.e("AuthControl.onSuccess:" + e.getMessage());
			if(SDKCallbackManager.getInstance().getCreateOrderCallback() != null)
			{
				SDKCallbackManager.getInstance().getCreateOrderCallback().onCreateFailed();
			}
			ToastUtil.showToast("创建订单异常", mContext);
		}

		// Reached on every path through the try, including both signature outcomes and the catch,
		// so the dialog is always dismissed after a reply.
		DialogManager.getInstance();
		DialogManager.dismissProgressDialog();
	}
}

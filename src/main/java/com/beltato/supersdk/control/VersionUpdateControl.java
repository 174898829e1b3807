/*
 * Checks whether a different app version is available. update starts a RequestTask with this
 * object as its callback, and doInBackground posts the current version. onSuccess decrypts the
 * reply, checks the code and signature, and either shows the update prompt with the download url
 * and MD5 or reports that no update is needed. Every failure, error and cancel path notifies the
 * callback in UpdateCallbackHolder when one is set. When the prompt is shown, that callback is not
 * called here.
 */
package com.beltato.supersdk.control;

import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.callback.BaseRequestCallBack;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.protocol.TimeoutCheckedRequest;
import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.manager.UpdateCallbackHolder;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.model.response.UpdateVersionResult;
import com.beltato.supersdk.request.RequestException;
import com.beltato.supersdk.request.RequestTask;
import com.beltato.supersdk.utils.CheckUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class VersionUpdateControl implements BaseRequestCallBack {

	private Context mContext;

	public VersionUpdateControl(Context context) {
		this.mContext = context;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public Object doInBackground() throws RequestException {

		List<org.apache.http.NameValuePair> nvps = new ArrayList<org.apache.http.NameValuePair>();
		// 设置版本号
		nvps.add(new BasicNameValuePair("ver", KPSuperConstants.APP_VERSION));
		// Only the "ver" field, holding the current app version, is sent.
		return new TimeoutCheckedRequest(mContext).executeWithParams(nvps);
	}

	@Override
	public void onSuccess(Object result) {
		String data = (String) result;
		try {
			ResultWrapper wrapper = NetClient.parseEncryptedWrapper(data, UpdateVersionResult.class);
			// A rejected code reports failure and stops before the signature check.
			if (!CheckUtil.checkCode(wrapper, mContext)) {

				if (UpdateCallbackHolder.getInstance().getCallBack() != null) {
					UpdateCallbackHolder.getInstance().getCallBack().onFailure();
				}
				return;
			}

			// A signature mismatch shows the data-check message and reports failure.
			if (!NetClient.checkSign(wrapper, mContext)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_data_check_err"), mContext);

				if (UpdateCallbackHolder.getInstance().getCallBack() != null) {
					UpdateCallbackHolder.getInstance().getCallBack().onFailure();
				}
				return;
			}

			UpdateVersionResult fields = (UpdateVersionResult) wrapper.getData();
			String pver = fields.getPver();
			String purl = fields.getPurl();;
			// Any difference counts as an update, not only a higher number: against "1.2", both
			// "1.3" and "1.1" prompt. A null pver throws and lands in the catch below.
			if (!pver.equals(KPSuperConstants.APP_VERSION)) {
				KPSuperConstants.HAVE_UPDATE = true;
				DialogManager.getInstance().showUpdatePromptDialog(mContext, purl, fields.getPmd5());
			} else if (UpdateCallbackHolder.getInstance().getCallBack() != null) {
				UpdateCallbackHolder.getInstance().getCallBack().onSuccess();
			}
		} catch (Exception e) {
			// Parse, cast and null errors all end here with a toast and onFailure.
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_undata_Exception"), mContext);
			if (UpdateCallbackHolder.getInstance().getCallBack() != null) {
				UpdateCallbackHolder.getInstance().getCallBack().onFailure();
			}
		}
	}

	@Override
	public void onfailure(Object msg) {
		// The names onfailure and onCancle must stay spelled this way, because they override
		// BaseRequestCallBack.
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_undata_err"), mContext);

		if (UpdateCallbackHolder.getInstance().getCallBack() != null) {
			UpdateCallbackHolder.getInstance().getCallBack().onFailure();
		}

	}

	@Override
	public void onCancle(Object cancel) {
		if (UpdateCallbackHolder.getInstance().getCallBack() != null) {
			UpdateCallbackHolder.getInstance().getCallBack().onCancel();
		}
	}

	/**
	 * 开始检测版本更新
	 */
	public void update() {
		// Each call starts a new task, and nothing here stops two checks from running at once.
		new RequestTask(this, mContext).execute();
	}

}

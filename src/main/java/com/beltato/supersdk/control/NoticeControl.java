/*
 * Asks the server whether a notice should cover the game at startup and, if so, shows it in a
 * LoginNoticeDialog. verifyGameVersion sends deepattach through a ParamsRequestTask with this
 * control as its callback. onSuccess decodes the reply's data and shows the dialog only when shade
 * equals 1. Failures and non-1 codes are only logged.
 */
package com.beltato.supersdk.control;

import android.content.Context;

import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.dialog.LoginNoticeDialog;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.task.ParamsRequestTask;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public final class NoticeControl extends BaseControl
	implements KPRequestCallBack
{
	public NoticeControl(Context context)
	{
		super(context);
	}

	/**
	 * deepAttach is sent unchanged; AuthControl calls this with an empty string.
	 */
	public final void verifyGameVersion(String deepAttach)
	{
		LogUtil.d("checkGame", "开始验证游戏版本(工告遮罩)");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deepattach", deepAttach));

		ParamsRequestTask task = new ParamsRequestTask(
			params, this, mContext);
		task.execute();
	}

	@Override
	public final void onFailure(Object error)
	{
		LogUtil.d("checkGame", "获取公告信息失败:" + error);
	}

	@Override
	public final void onCancel(Object result)
	{
	}

	@Override
	public final void onSuccess(Object result)
	{
		String json = (String) result;

		ObjectMapper mapper = new ObjectMapper();

		try 
		{
			ResultWrapper wrapper = mapper.readValue(
					json.getBytes(), ResultWrapper.class);

			// Any code other than 1 means no notice is shown.
			if (wrapper.getCode() != 1 )
			{
				LogUtil.d("checkGame", "获取公告信息失败, 无需公告:");
				return;
			}

			String data = DesUtil.decode(wrapper.getData().toString().trim());

			LogUtil.out("服务器返回地址：　" + data);

			JSONObject jsonObject = new JSONObject(data);

			jsonObject.optString("deepattach");
			// shade defaults to 0 when absent, so only an explicit 1 shows the dialog; then stitle
			// and scontent must both exist, or getString throws and the catch only logs it.
			int shade = jsonObject.optInt("shade", 0);
			if (shade == 1)
			{
				String title = jsonObject.getString("stitle");
				String content = jsonObject.getString("scontent");

				LoginNoticeDialog dialog = new LoginNoticeDialog(mContext);
				dialog.setTitleAndContent(title, content);
				dialog.show();
			}
		} 
		catch (Exception e) 
		{
			LogUtil.e("GetNetAddressControl.onSuccess:" + e.getMessage());
		}
	}
}

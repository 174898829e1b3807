/*
 * Activity with no UI: onCreate lets the WeChat API parse the launching intent, which calls back
 * into onResp, and then finishes.
 */
package com.tencent.tmgp.zhuxian.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brimemex.oneshare.core.ShareResultDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tmgp.zhuxian.R;

/**
 * WeChat answers a share here: the response goes to the waiting share through
 * ShareResultDispatcher, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent calls onReq or onResp on this object before finish runs.
		WXAPIFactory.createWXAPI(this, getString(R.string.oneshare_wx_appid), false).handleIntent(getIntent(), this);
		finish();
	}

	/**
	 * Requests from WeChat are ignored; only share responses matter here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// ERR_OK counts as success and ERR_USER_CANCEL as cancel. Every other code goes out as a
		// failure that carries errStr.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK)
			ShareResultDispatcher.INSTANCE.notifySuccess(this);
		else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
			ShareResultDispatcher.INSTANCE.notifyCancel(this);
		else
			ShareResultDispatcher.INSTANCE.notifyFailure(this, resp.errStr);
	}
}

/*
 * Posts a platform-coin consume request for one order and reports the outcome through a
 * ConsumeCallback. The constructor fixes the endpoint, response type and spinner message in
 * BaseTask and keeps the order, user credentials, coin and version that getRequest later packs
 * into a RequestConsume. A server response, a Volley error or a missing connection each ends in
 * one callback call, and the result code decides between onConsumeSuccess and onConsumeFail.
 */
package com.talletra.common.tecent.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.ResponseOrder;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

import java.util.HashMap;

/**
 * 腾讯平台币消费请求
 */

public class ConsumePayTask extends BaseTask<ResponseOrder> {
	
	/**
	 * Result codes checked in onSucceed; ZONE_ID is sent as the zoneid extra on every request.
	 */
	public static final int CODE_SUCC = 0;
	public static final String SUCCESS = "success";
	public static final String TOKEN_INVALIDE = "token_invalide";
	public static final String ZONE_ID = "1";
	public static final int CODE_TOKEN_INVALIDE = 1007;
	public static final int CODE_BALANCE = 1006;
	
	private TecentUser user;
	private ConsumeCallback consumeCallBack;
	private OneSDKOrderParams params;
	private String mOrderId;
	private String mCoin;
	private String mVersion;

	private static String HOST = "https://api.sdk.example/sdkapi";
	private static String getConsumeUrl() {
		HOST = "https://api.sdk.example/sdkapi";
		return HOST + "/v2/bill/consume_plat_coin";
	}

	private static final String MESSAGE = "购买中，请稍候...";

	public ConsumePayTask(Activity activity, OneSDKOrderParams params, String orderId, String version, TecentUser user, String coin, ConsumeCallback consumeCallBack) {
		// The non-null message means BaseTask always builds a cancellable spinner for this task.
		super(activity, getConsumeUrl(), ResponseOrder.class, MESSAGE);
		this.params = params;
		this.consumeCallBack = consumeCallBack;

		this.user = user;
		this.mCoin = coin;
		this.mOrderId = orderId;
		this.mVersion = version;
	}

	public RequestCommon getRequest() {
		RequestConsume request = new RequestConsume();

		// The amount comes from the order price and the uid from the currently logged-in account,
		// not from the user object.
		request.setAmount(params.getPrice());
		request.setOrderId(mOrderId);
		request.setUid(OneSDKDevFacade.INSTANCE.getAccount().getUserId());
		request.setPaySchemeVersion(mVersion);
		// Credentials and product data travel in this string map; productName becomes an empty
		// string when null or empty, and testMode is sent in string form.
		HashMap<String, String> extraJson = new HashMap<String, String>();
		extraJson.put("productName", getNotNullString(params.getProductName()));
		extraJson.put("productDesc", params.getProductDesc());
		extraJson.put("openid", user.getOpenId());
		extraJson.put("openkey", user.getUserKey());
		extraJson.put("pay_token", user.getPayKey());
		extraJson.put("pf", user.getPf());
		extraJson.put("pfkey", user.getPfKey());
		extraJson.put("loginType", user.getAcctType());
		extraJson.put("coin", mCoin);
		extraJson.put("zoneid", ZONE_ID);
		extraJson.put("testMode",user.getTestMode() + "");

		request.setExtraJson(extraJson);
		return request;
	}

	private String getNotNullString(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}
	
	@Override
	protected void onSucceed(ResponseOrder result) {
		// Codes 0, 1007 and 1006 all reach onConsumeSuccess with their own code, so the callback
		// must read the code; a 1006 result arrives as onConsumeSuccess(1006, server message). Any
		// other code goes to onConsumeFail unchanged.
		switch (result.getCode()) {
		case CODE_SUCC:
			consumeCallBack.onConsumeSuccess(CODE_SUCC, SUCCESS);
			break;
		case CODE_TOKEN_INVALIDE:
			consumeCallBack.onConsumeSuccess(CODE_TOKEN_INVALIDE, TOKEN_INVALIDE);
			break;
		case CODE_BALANCE:
			consumeCallBack.onConsumeSuccess(CODE_BALANCE, result.getMsg());
			break;
		default:
			consumeCallBack.onConsumeFail(result.getCode(), result.getMsg());
			break;
		}
	}
	
	@Override
	protected void onError(VolleyError volleyError) {
		// The error type becomes a negative code, for example a TimeoutError is reported as -5.
		consumeCallBack.onConsumeFail(LibVolleyErrorCode.getVolleyErroryCode(volleyError), volleyError.getMessage());
	}
	
	@Override
	protected void onNetworkError(String errorMsg) {
		// -1 equals LibVolleyErrorCode.DEFAULT_VOOLEY_ERROR; the message is the configured network
		// text from BaseTask.
		int erroeCode = -1;
		consumeCallBack.onConsumeFail(erroeCode,errorMsg);
	}

}

package com.cyjh.pay.callback;

// Stand-in for the pay/account SDK's callback of the same name.
public interface AuthCallBack {
	void onAuthSuccess();
	void onAuthFailed();
}

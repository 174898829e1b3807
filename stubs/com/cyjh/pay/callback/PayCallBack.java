package com.cyjh.pay.callback;

// Stand-in for the pay/account SDK's callback of the same name.
public interface PayCallBack {
	void onPaySuccess();
	void onPayFailed();
	void onPayCancel();
}

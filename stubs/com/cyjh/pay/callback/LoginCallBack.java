package com.cyjh.pay.callback;

import com.cyjh.pay.model.UserInfo;

// Stand-in for the pay/account SDK's callback of the same name.
public interface LoginCallBack {
	void onLoginSuccess(UserInfo userInfo);
	void onLoginFailed();
	void onLoginCanceled();
}

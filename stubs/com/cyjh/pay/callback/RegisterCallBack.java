package com.cyjh.pay.callback;

import com.cyjh.pay.model.response.RegisterResult;

// Stand-in for the pay/account SDK's callback of the same name.
public interface RegisterCallBack {
	void onRegisterSuccess(RegisterResult result);
	void onRegisterFailed();
}

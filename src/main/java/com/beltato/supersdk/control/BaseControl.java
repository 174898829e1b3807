/*
 * Holds the Context that the control classes share, plus a common check that ends the session on
 * response codes 201 and 202.
 */
package com.beltato.supersdk.control;

import android.content.Context;

import com.beltato.supersdk.components.LoginComponent;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.utils.ToastUtil;

public abstract class BaseControl {

	protected Context mContext;

	public BaseControl(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns false for code 201 or 202, after showing the server msg and logging the account out;
	 * any other code returns true.
	 */
	public final boolean checkResult(ResultWrapper result) {
		boolean isValid = true;
		if (result.getCode().intValue() == 201
				|| result.getCode().intValue() == 202) {
			ToastUtil.showToast(result.getMsg(), mContext);
			LoginComponent.getInstance().logoutAccount();
			isValid = false;
		}
		return isValid;
	}
}

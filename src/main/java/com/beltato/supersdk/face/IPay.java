/*
 * Starts a payment from an activity using PayParams; the outcome arrives through KPPayCallBack.
 */
package com.beltato.supersdk.face;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;

/** Plugin type 3: payment. */
public interface IPay {
	void Pay(Activity activity, PayParams payParams, KPPayCallBack callBack);
}

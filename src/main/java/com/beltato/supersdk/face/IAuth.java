/*
 * auth returns nothing directly; success or failure arrives through the given KPAuthCallBack.
 */
package com.beltato.supersdk.face;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;

/** Plugin type 1: authorizes the game with the account SDK. */
public interface IAuth {
	void auth(Context context, KPAuthCallBack callBack);
}

/*
 * Blocking spinner dialog, not cancelable by default; callers such as WebPayDialog can re-enable
 * cancelling.
 */
package com.beltato.supersdk.pay;

import android.content.Context;

import com.cyjh.pay.base.BaseNothingDialog;

/**
 * 简单的Dialog，主要用于支付过程中阻止用户操作界面,但不能物理返回或点击外部关闭
 *
 */

public final class LoadingDialog extends BaseNothingDialog {
	
	public LoadingDialog(Context context) {
		super(context);
        setCancelable(false);
	}
	
}

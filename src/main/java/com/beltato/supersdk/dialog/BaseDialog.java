/*
 * Base for the SDK's plain AlertDialog popups. The constructor removes the title, makes the window
 * background transparent, and blocks cancelling by the back key or by touching outside. show()
 * then dims the screen behind the window by half.
 */
package com.beltato.supersdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends AlertDialog 
{
	protected Context mContext; // 上下文
	
	public BaseDialog(Context context) 
	{
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void show() 
	{
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f; // 0透明，1不透明
		lp.dimAmount = 0.5f; // 背景灰暗效果
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Clearing these flags lets the window take focus and input, so the visible soft input
		// mode set below can bring up the keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}

/*
 * Confirm button of the quit alert: it ends the app by killing the current process, which stops
 * every component running in it at once.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

/**
 * 退出弹框中的确定按钮事件
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	ExitConfirmListener(DownloadProgressDialog dialog)
	{
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		android.os.Process.killProcess(android.os.Process.myPid());//强制安全退出
	}
}

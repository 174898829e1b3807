/*
 * Writes download updates into the views of DownloadProgressDialog, on the thread that created the
 * dialog. what 0 shows the completion text; what 1 sets the percent text from obj and the 0–100
 * bar from arg1.
 */
package com.beltato.supersdk.dialog;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler
{
	private DownloadProgressDialog owner;
	
	ProgressHandler(DownloadProgressDialog dialog)
	{
		this.owner = dialog;
	}
	
	public void handleMessage(Message msg) 
	{
		if(msg.what == 0)
		{
			owner.infoText.setText("下载完成");
		}
		//更新进度条
		if(msg.what == 1)
		{
			float progress = (Float) msg.obj;
			owner.infoText.setText(progress+"%");
			owner.progressBar.setMax(100);
			owner.progressBar.setProgress(msg.arg1);
		}
	};
}

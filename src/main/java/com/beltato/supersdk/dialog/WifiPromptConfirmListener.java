/*
 * Positive button of the non-wifi alert: it records that downloading off wifi is allowed, then
 * opens the progress dialog and closes UpdatePromptDialog.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

import com.beltato.supersdk.download.ApkPathHelper;
import com.beltato.supersdk.manager.DialogManager;

final class WifiPromptConfirmListener implements DialogInterface.OnClickListener
{
	private UpdatePromptDialog owner;
	
	WifiPromptConfirmListener(UpdatePromptDialog dialog)
	{
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		//标志位变化,表示非wifi也要下载
		ApkPathHelper.isNotWifiStateCanDownload=true;
		// The flag is set first because DownloadProgressDialog copies it into Constant while
		// building its view.
		DialogManager.getInstance().showDownloadProgressDialog(owner.mContext);
		owner.dismiss();
		DialogManager.getInstance().dismissUpdatePromptDialog();
	}
}

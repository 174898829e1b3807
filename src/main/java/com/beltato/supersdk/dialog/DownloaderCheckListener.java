/*
 * Positive button of the alert asking the user to turn on the download manager; it dismisses that
 * alert only once the check passes.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

import com.beltato.supersdk.utils.ToastUtil;

/**
 * 检查下载器是否开启弹窗的监听事件
 */
final class DownloaderCheckListener implements DialogInterface.OnClickListener
{
	private UpdatePromptDialog owner;
	
	DownloaderCheckListener(UpdatePromptDialog dialog)
	{
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// If the manager is still off, the only thing done here is the toast.
		if(owner.isDownloadManagerEnabled())//检查下载管理器是否已开启
		{
			dialog.dismiss();
		}
		else
		{
			ToastUtil.showToast("未开启下载管理器服务", owner.mContext);
		}
	}
}

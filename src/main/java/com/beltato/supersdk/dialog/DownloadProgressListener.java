/*
 * Receives progress callbacks from DownloadService and passes them to the owning
 * DownloadProgressDialog through the connection's owner field. Every update goes to the dialog's
 * handler. A value of 2 ends the download: the service is unbound, the completion text is posted,
 * this dialog closes and the install dialog opens for the saved APK.
 */
package com.beltato.supersdk.dialog;

import android.os.Message;
import android.util.Log;

import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.download.ApkPathHelper;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.download.downmanager.service.DownloadService;

import java.util.Locale;

final class DownloadProgressListener implements DownloadService.OnProgressListener
{
	private DownloadServiceConnection connection;
	
	DownloadProgressListener(DownloadServiceConnection con)
	{
		this.connection = con;
	}
	
    @Override
    public void onProgress(float progress)
    {
	        Log.e("beltato_download", "onServiceDisconnected....." + progress);
	        Message msg = new Message();
	        msg.what = 1;
	        // obj carries the percent rounded to two places, and arg1 carries the truncated
	        // integer. For progress 0.5678, obj is 56.78 and arg1 is 56. Locale.US keeps a dot as
	        // the decimal mark, so parseFloat accepts the text.
	        msg.obj = Float.parseFloat(String.format(Locale.US, "%.2f",progress * 100));
	        msg.arg1 = (int) (progress * 100);
	        connection.owner.mHandler.sendMessage(msg);
	        // Because of the bound check, the completion steps run once; after the unbind, bound
	        // is false and a repeated 2 only posts the progress message.
	        if (progress == 2 && connection.owner.bound)// 下载完成且服务仍处于绑定状态
		    {
	        	connection.owner.mContext.unbindService(connection.owner.serviceConnection);
	     		connection.owner.bound = false;
	         	Message message = connection.owner.mHandler.obtainMessage();
	            message.what = 0;//下载完成
	            connection.owner.mHandler.sendMessage(message);
	          	connection.owner.dismiss();
	         	DialogManager.getInstance().dismissDownloadProgressDialog();//隐藏进度
	         	String apkPath = ApkPathHelper.getApkPath(connection.owner.mContext);
				LogUtil.d("csl_home_download", "申请安装路径:"+apkPath);
				DialogManager.getInstance().showInstallDialog(connection.owner.mContext,apkPath);
        }
    }
}

/*
 * Connects the bind made by DownloadProgressDialog to DownloadService. Once connected, it gets the
 * service from the binder and registers a DownloadProgressListener tied to this connection. That
 * listener uses the owner field to reach the dialog.
 */
package com.beltato.supersdk.dialog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.beltato.supersdk.utils.download.downmanager.service.DownloadService;

final class DownloadServiceConnection implements ServiceConnection
{
	final DownloadProgressDialog owner;
	DownloadServiceConnection(DownloadProgressDialog dialog)
	{
		this.owner = dialog;
	}
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // The cast requires the binder to be a DownloadService.DownloadBinder; any other binder
        // throws ClassCastException.
        DownloadService downloadService = ((DownloadService.DownloadBinder) service).getService();
        // 接口回调，下载进度
        downloadService.setOnProgressListener(new DownloadProgressListener(DownloadServiceConnection.this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Log.e("beltato_download", "onServiceDisconnected....." + name);
    }
}

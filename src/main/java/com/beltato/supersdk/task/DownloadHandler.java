/*
 * Passes ApkDownloadTask's outcome codes to its callback, on the thread whose Looper this handler
 * was bound to at construction.
 */
package com.beltato.supersdk.task;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler
{
    private ApkDownloadTask downloadTask;

    DownloadHandler(ApkDownloadTask task)
    {
	downloadTask = task;
    }

    @Override
    public final void handleMessage(Message msg)
    {
	super.handleMessage(msg);
	int type = msg.what;
	switch (type)
	{
	    // Codes 1 and 0 both call back with null, so no data from the download reaches the
	    // callback. Any other code is ignored.
	    case 1:// 下载完毕
		downloadTask.callback.onSuccess(null);
		break;
	    case 0:// 下载失败
		downloadTask.callback.onFailure(null);
		break;
	    default:
		break;
	}
    }
}

/*
 * Starts at most one APK download through the system DownloadManager while the static flag
 * ApkPathHelper.isDownloadEnabled is clear. While the flag is set, a call only shows a toast. The
 * enqueued download id is saved as a string under "DownLoadId" in the "DownLoadSp" preferences.
 */
package com.beltato.supersdk.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.beltato.supersdk.download.ApkPathHelper;

public class DownLoadUtil  {
	
	public static void DownAndInstallAPK(Context context, String url,String apkName) {
		if(!ApkPathHelper.isDownloadEnabled){            //防止重复下载
			
			ToastUtil.showToast("开始下载,请注意顶部状态栏", context);			

			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

			Uri uri = Uri.parse(url);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setVisibleInDownloadsUi(true);
			// A null type puts the file at the root of the app's external files directory, named
			// apkName with ".apk" appended.
			request.setDestinationInExternalFilesDir(context, null, apkName  + ".apk");
			
			long downloadId = manager.enqueue(request);

			//标记正在下载
			ApkPathHelper.isDownloadEnabled = true;

			//保存下载id
			SharedPreferences sp = context.getSharedPreferences("DownLoadSp",Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("DownLoadId", downloadId+"");
			// commit() writes synchronously, so the id is on disk when this method returns.
			editor.commit();
		}else {
			ToastUtil.showToast("已经在下载了", context);
		}

	}	
	
}

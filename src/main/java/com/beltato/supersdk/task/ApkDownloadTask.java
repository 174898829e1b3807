/*
 * Downloads a file from downLoadUrl on the AsyncTask worker thread and saves it as KPPatchFix.apk
 * under savePath, replacing any earlier copy. The outcome does not go through onPostExecute.
 * Instead, doInBackground posts message 1 on success or 0 on any exception to a DownloadHandler,
 * which passes it to callback on the handler's thread.
 */
package com.beltato.supersdk.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.beltato.supersdk.callback.KPRequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloadTask extends AsyncTask<Void, Void, Void>
{
    private boolean downloading = false;
    private String savePath;
    private String downLoadUrl;
    private Handler handler;
    KPRequestCallBack callback;

    public ApkDownloadTask(String savePath, String downLoadUrl, KPRequestCallBack callback)
    {
	// The handler binds to the Looper of the thread running this constructor, so the task must be
	// built on a thread that has one, such as the main thread.
	handler = new DownloadHandler(this);
	this.savePath = savePath;
	this.downLoadUrl = downLoadUrl;
	this.callback = callback;
    }

    @Override
    final protected Void doInBackground(Void... arg0)
    {
	try
	{
	    URL url = new URL(downLoadUrl);
	    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	    conn.connect();

	    // 获取文件大小
	    int length = conn.getContentLength();
	    // 创建输入流
	    InputStream is = conn.getInputStream();

	    File dir = new File(savePath);
	    // mkdirs creates any missing parent folders as well, so a nested savePath works on a fresh
	    // install.
	    if (!dir.exists())
		{
		    dir.mkdirs();
		}
	    // 输出的文件流
	    String filePath = savePath + File.separator + "KPPatchFix.apk";

	    // An existing file is deleted and recreated, so every run writes into an empty file
	    // instead of appending to an old one.
	    File file = new File(filePath);
	    if (file.exists())
		{
		    file.delete();
		}
	    file.createNewFile();
	    FileOutputStream fos = new FileOutputStream(file);

	    // 缓冲数据
	    byte[] buffer = new byte[1024];
	    int readLen;

	    // 写入到文件中
	    while ((readLen = is.read(buffer)) > 0)
		{
		    fos.write(buffer, 0, readLen);
		}

	    // 关闭文件流
	    handler.sendEmptyMessage(1);
	    fos.close();
	    is.close();
	}
	catch (Exception e)
	{
	    // Any exception ends here with message 0, including a malformed URL, a connection error or
	    // a write failure.
	    handler.sendEmptyMessage(0);
	}
	return null;
    }
}

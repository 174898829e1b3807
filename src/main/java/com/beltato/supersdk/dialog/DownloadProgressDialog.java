/*
 * Shows download progress for an update APK and starts the download itself. onCreateView loads the
 * layout by resource name and configures the download constants from ApkPathHelper. It then
 * deletes any earlier APK at the target path, resets the display to zero and binds
 * DownloadService. The connection registers a progress listener that posts to mHandler, and the
 * handler writes the percentage and the bar. The stop button asks whether to quit, and confirming
 * kills the process.
 */
package com.beltato.supersdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltato.supersdk.download.ApkPathHelper;
import com.beltato.supersdk.request.BaseDialogFragment;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.download.downmanager.presenter.VersionUpdateImpl;
import com.beltato.supersdk.utils.download.downmanager.service.DownloadService;
import com.beltato.supersdk.utils.download.downmanager.utils.Constant;
import com.beltato.supersdk.utils.download.downmanager.utils.SPUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.io.File;

/**
 * 下载进度弹窗
 */
public final class DownloadProgressDialog extends BaseDialogFragment implements View.OnClickListener,VersionUpdateImpl
{
	TextView infoText;//显示下载百分比信息
	ProgressBar progressBar;//进度条
	private ImageView stopButton;//取消button
	Handler mHandler;
	ServiceConnection serviceConnection;
	/**
	 * True only while a bind has succeeded and has not been undone; the progress listener checks
	 * it before unbinding, so the unbind runs once.
	 */
	boolean bound;
	private View contentView;
	
	public DownloadProgressDialog(Context context)
	{
		super(context);
		bound = false;
		// The handler and the connection both keep a reference back to this dialog, so their
		// callbacks can reach its views, mContext and the bound flag.
		mHandler = new ProgressHandler(this);
		serviceConnection = new DownloadServiceConnection(this);
	}
	
	@Override
	public void bindListeners() 
	{
		super.bindListeners();
		stopButton.setOnClickListener(this);
	}

	
	@Override
	public void unbindListeners() 
	{
		super.unbindListeners();
	}
	
	/**
	 * 绑定下载服务
	 */
	public void bindService(String url)
	{
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.putExtra("download_url", url);
		// bindService returns false when the service can't be bound; bound then stays false, and
		// the completion path never tries to unbind.
		bound = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// 动态获取布局文件和子布局控件
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_loading");
		infoText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_download_info_tv");
		progressBar = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_download_pb");
		stopButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_stop_down_iv");
		// 从跳转的参数配置下载基本设置
		SPUtil.setContext(mContext.getApplicationContext());// 设置SP的上下文
		// These are set before bindService at the end of this method, so they are already in place
		// whenever the service is created.
		Constant.setDownLoadParams(ApkPathHelper.defaultSavePath, ApkPathHelper.getApkPath(mContext),ApkPathHelper.apkFileName);
		Constant.setIsNotWifiStateCanDownload(ApkPathHelper.isNotWifiStateCanDownload);
		//下载前删除旧版APK
		File file=new File(ApkPathHelper.getApkPath(mContext));
		LogUtil.d("csl_home_download", "删除旧版APK:"+file.getAbsolutePath());
		try
		{
			// A failed delete or a thrown exception is ignored and view creation carries on.
			if(file.exists()&&file.isFile())
			{
				file.delete();
			}
		}
		catch (Exception e) 
		{
		}
		infoText.setText("0.00%");
		progressBar.setProgress(0);
		// The extra named download_url is filled from ApkPathHelper.apkSavePath.
		bindService(ApkPathHelper.apkSavePath);
		return contentView;
	}
	
	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		// Only the stop button is matched; clicks from any other view do nothing.
		if(id==stopButton.getId())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("退出");
			builder.setMessage("亲,是否要退出游戏?");
			// Cancel adds nothing beyond closing the alert; confirm kills the whole process.
			builder.setNegativeButton("取消", new ExitCancelListener(DownloadProgressDialog.this))
			.setPositiveButton("确定", new ExitConfirmListener(DownloadProgressDialog.this)).show();
		}
	}
}

/*
 * Last step of the update flow: an install prompt for the APK path given at construction, opened
 * by DownloadProgressListener once the download ends. onCreateView finds the widgets by resource
 * name, and bindListeners wires them. The install button hands the path to PackageUtil and leaves
 * the dialog open, so it can be tapped again. The close icon dismisses the dialog.
 */
package com.beltato.supersdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltato.supersdk.request.BaseDialogFragment;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.PackageUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.io.File;

/**
 * apk安装弹窗
 */
public final class InstallDialog extends BaseDialogFragment implements View.OnClickListener
{
	private TextView installButton;
	private String apkPath;
	private View contentView;
	private ImageView closeButton;//关闭按钮
	
	public InstallDialog(Context context,String apkPath) 
	{
		super(context);
		this.apkPath = apkPath;
	}
	
	@Override
	public void bindListeners() 
	{
		super.bindListeners();
		installButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	@Override
	public void unbindListeners() 
	{
		super.unbindListeners();
		installButton.setOnClickListener(null);
		closeButton.setOnClickListener(null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// 动态获取布局文件和子布局控件
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_install");
		installButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_up_step_install_tv");
		closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_close_install_iv");;
		return contentView;
	}

	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		if(id==installButton.getId())
		{
			// A null or empty path makes the install button do nothing.
			if(!TextUtils.isEmpty(apkPath))//安装
			{
				// The log records whether the file exists, but installation is attempted either
				// way.
				LogUtil.d("csl_home_download", "触发安装事件:"+apkPath+";;"+new File(apkPath).exists());
				PackageUtil.installApplicationNormal(mContext, apkPath);
			}
		}
		else if(id==closeButton.getId())
		{
			dismiss();
		}
	}
	
	/**
	 * Empty override: whatever the parent class would do on cancel does not run here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) 
	{
	}
}

/*
 * First dialog of the update flow. The constructor stores the save path and download address in
 * the static fields of ApkPathHelper, which the later dialogs read. Tapping download checks three
 * things in order: that a save path is set, that the system download provider is enabled, and that
 * the network is wifi. Each failed check shows its own alert and stops there. Passing all three
 * opens DownloadProgressDialog and closes this one. The close icon leads to ForceUpdateDialog
 * instead.
 */
package com.beltato.supersdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltato.supersdk.download.ApkPathHelper;
import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.request.BaseDialogFragment;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.TelephoneUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.download.interfaces.SimpleDListener;
import com.beltato.supersdk.utils.resloader.ReflectResource;

public final class UpdatePromptDialog extends BaseDialogFragment implements View.OnClickListener
{
	private View contentView;
	private ImageView closeImage;//关闭按钮
	private TextView stepOneText;//立即下载
	private SimpleDListener sDListener;
	
	public UpdatePromptDialog(Context context,String apkSavePath,String apkUpAddress) 
	{
		super(context);
		sDListener = new SimpleDListener();
		LogUtil.d("csl_home_download", "开始下载:"+apkSavePath);
		//如果路径非空，设置下载的路径和下载地址
		if(!TextUtils.isEmpty(apkSavePath))
		{
			ApkPathHelper.apkSavePath = apkSavePath;
			ApkPathHelper.apkDownloadUrl = apkUpAddress;
		}
	}
	
	/**
	 * 检查下载器是否开启
	 */
	final boolean isDownloadManagerEnabled()
	{
		// A missing package throws NameNotFoundException, which leaves ai null and so reports
		// disabled; an installed but disabled package also returns false.
		ApplicationInfo ai = null;
		try
		{
			ai = mContext.getPackageManager().getApplicationInfo("com.android.providers.downloads", 0);
		}
		catch (PackageManager.NameNotFoundException e) 
		{
		}
		return ai != null && ai.enabled;
	}
	
	@Override
	public void bindListeners() 
	{
		super.bindListeners();
		stepOneText.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}
	
	@Override
	public void unbindListeners() 
	{
		super.unbindListeners();
		stepOneText.setOnClickListener(null);
		closeImage.setOnClickListener(null);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// 动态获取布局文件和子布局控件
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_text");
		stepOneText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_up_step_one_tv");
		closeImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_start_down_close_iv");
		return contentView;
	}

	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		if(id==stepOneText.getId())
		{
			// The path read here is the static one, which the constructor may have set.
			if(!TextUtils.isEmpty(ApkPathHelper.apkSavePath))//有效下载路径
			{
				// The alert's OK button re-checks the provider through DownloaderCheckListener,
				// and its cancel button only closes the alert. In both cases this dialog stays
				// open for another tap.
				if(!isDownloadManagerEnabled())//检查下载器是否已关闭
				{
					//下载器已关闭，提示开启
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage("您当前的下载管理器服务处于关闭状态,请开启该服务后继续下载").setCancelable(false)
					.setPositiveButton("确定", new DownloaderCheckListener(UpdatePromptDialog.this))
					.setNegativeButton("取消",new UpdatePromptDismissListener(UpdatePromptDialog.this))
					.setOnCancelListener(new UpdatePromptCancelListener(UpdatePromptDialog.this)).show();
					return;
				}
				// Any net type other than "1" counts as not wifi. Confirming that alert sets
				// isNotWifiStateCanDownload and then starts the download, as the branch below
				// does.
				if(!TelephoneUtil.getNetType(mContext).equals("1"))//检查wifi状态
				{
					//非wifi时弹窗提示
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage("您当前非wifi连接,是否还要继续更新下载?").setCancelable(false)
					.setPositiveButton("确定", new WifiPromptConfirmListener(UpdatePromptDialog.this))
					.setNegativeButton("取消",new WifiPromptDismissListener(UpdatePromptDialog.this))
					.setOnCancelListener(new WifiPromptCancelListener(UpdatePromptDialog.this)).show();
					return;
				}
				// Same three steps as WifiPromptConfirmListener: show the progress dialog, dismiss
				// this fragment, then release it in DialogManager.
				DialogManager.getInstance().showDownloadProgressDialog(mContext);
				dismiss();
				DialogManager.getInstance().dismissUpdatePromptDialog();
			}
			else
			{
				ToastUtil.showToast("下载地址无效!", mContext);
			}
		}
		else if(id==closeImage.getId())
		{
			// Closing does not end the update flow; ForceUpdateDialog then offers only continue or
			// quit.
			DialogManager.getInstance().showForceUpdateDialog(mContext);//显示二级窗口
			DialogManager.getInstance().dismissUpdatePromptDialog();//隐藏当前窗口
		}
	}
}

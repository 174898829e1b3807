/*
 * Second update dialog, opened when the update prompt is closed; it offers only two choices, quit
 * or continue. onCreateView finds the layout and its three widgets by resource name. bindListeners
 * and unbindListeners attach and detach this class as their click handler. Close and exit kill the
 * process, while continue opens the download progress dialog through DialogManager and closes this
 * one.
 */
package com.beltato.supersdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.request.BaseDialogFragment;
import com.beltato.supersdk.utils.resloader.ReflectResource;

public final class ForceUpdateDialog extends BaseDialogFragment implements View.OnClickListener
{
	private TextView exitButton;//退出按钮
	private TextView continueButton;//继续按钮
	private ImageView closeImage;//关闭按钮
	private View contentView;
	
	public ForceUpdateDialog(Context context)
	{
		super(context);
	}
	
	@Override
	public void bindListeners() 
	{
		super.bindListeners();
		closeImage.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
	}

	
	@Override
	public void unbindListeners() 
	{
		// Setting null removes this dialog as the click target of all three views.
		super.unbindListeners();
		closeImage.setOnClickListener(null);
		exitButton.setOnClickListener(null);
		continueButton.setOnClickListener(null);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// 动态获取布局文件和子布局控件
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_both");
		closeImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_close_updata_iv");
		exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_esc_updata_tv");
		continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_continue_updata_tv");
		return contentView;
	}

	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		// The close icon and the exit button both quit, so there is no way to leave this dialog
		// without either continuing or ending the app.
		if(id==closeImage.getId()||exitButton.getId()==id)
		{
			android.os.Process.killProcess(android.os.Process.myPid());//强制安全退出
		}
		else if(continueButton.getId()==id)
		{
			// The progress dialog is requested first; this fragment is then dismissed and released
			// from DialogManager.
			DialogManager.getInstance().showDownloadProgressDialog(mContext);
			dismiss();
			DialogManager.getInstance().dismissForceUpdateDialog();
		}
	}
}

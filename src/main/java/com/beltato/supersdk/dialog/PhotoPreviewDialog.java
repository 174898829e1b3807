/*
 * Full-width picture viewer for screenshots held in the PictrueData singleton, or for a single
 * picture fetched from a URL. With no URL it shows the current premier photo. A horizontal swipe
 * moves to the next photo, and the delete button removes the shown one and notifies the
 * NoticeListener. With a URL, the delete button is hidden and swiping is off. show() stretches the
 * window to the full screen width and to the height below the status bar. DialogManager is used to
 * close the viewer.
 */
package com.beltato.supersdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltato.supersdk.callback.NoticeListener;
import com.beltato.supersdk.manager.DialogManager;
import com.beltato.supersdk.model.PictrueData;
import com.beltato.supersdk.utils.NormalLoadPictrueUtils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

public final class PhotoPreviewDialog extends BaseDialog implements View.OnClickListener
{
	/**
	 * Hides BaseDialog.mContext behind a field of the same name; the constructor sets it to the
	 * same context the parent receives.
	 */
	private Context mContext;
	private ImageView backButton;//返回按钮
	private ImageView photoView;//游戏截图
	private TextView titleView,deleteButton;//标题栏
	private NoticeListener noticeListener;
	private View contentView;
	/**
	 * Touch x positions of the last ACTION_DOWN and ACTION_UP, compared to detect a swipe.
	 */
	private float downX = 0f,upX = 0f;
	private Handler handler = new Handler();
	private String photoUrl = null;
	
	public PhotoPreviewDialog(Context context,NoticeListener listener,String photoUrl) 
	{
		super(context);
		this.mContext = context;
		this.noticeListener = listener;
		this.photoUrl = photoUrl;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 动态获取布局文件和子布局控件
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_service_preview_photo");
		setContentView(contentView);
		backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_preview_back_tv");
		titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_preview_title_tv");
		deleteButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_preview_del_tv");
		photoView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_preview_iv");
		// 添加监听 
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// 初始化页面
		titleView.setText("图片预览");
		// Shows the premier photo if PictrueData has a model for its id; otherwise the image view
		// keeps whatever the layout gives it.
		if(PictrueData.getInstance().getPhotoModel(PictrueData.getInstance().getPremierid())!=null)
		{
			photoView.setImageBitmap(PictrueData.getInstance().getPhotoModel(PictrueData.getInstance().getPremierid()).getOriginalImg());
		}
		// A non-empty URL switches to remote viewing: delete is hidden, and the network image
		// replaces any local photo set above.
		if(!TextUtils.isEmpty(photoUrl))
		{
			deleteButton.setVisibility(View.GONE);//不可删除浏览图片
			NormalLoadPictrueUtils pictrueUtils = new NormalLoadPictrueUtils();
			pictrueUtils.getPicture(photoUrl, photoView);//网络获取图片
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Dialog.onTouchEvent only sees touches that no view inside consumed, and swipes are acted
		// on only in local mode.
		if(TextUtils.isEmpty(photoUrl))//本地预览，支持左右滑动
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				downX = event.getX();
			}
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				upX = event.getX();
				// With fewer than two photos there is nothing to move to, so the swipe is ignored.
				if(PictrueData.getInstance().getLists().size()<2)
				{
					return super.onTouchEvent(event);//不继续执行
				}
				// A swipe must travel more than 50 pixels. For a down at 300 and an up at 200, the
				// difference is 100, so it counts as a left swipe. Both directions advance with
				// getNextPhotoModel.
				if(downX-upX>50f)//往左滑
				{
					photoView.setImageBitmap(PictrueData.getInstance().getNextPhotoModel().getOriginalImg());
				}
				else if(upX-downX>50f)//往右滑
				{
					photoView.setImageBitmap(PictrueData.getInstance().getNextPhotoModel().getOriginalImg());
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 从Context中查找所属的Activity,找不到返回null
	 */
	private Activity getActivity(Context context)  
	{  
	    // Each pass unwraps one ContextWrapper layer; for a ContextThemeWrapper around an
	    // Activity, the Activity is returned on the second pass.
	    while(context != null)  
	    {  
	        if(context instanceof Activity)  
	        {  
	            return (Activity)context;  
	        }  
	        else if(context instanceof ContextWrapper)  
	        {  
	            context = ((ContextWrapper)context).getBaseContext();  
	        }  
	        else  
	        {  
	            return null;  
	        }  
	    }  
	    return null;  
	} 
	
	@Override
	public void show() 
	{
		super.show();
		// Sizes are applied after super.show(), taking the full display width and the display
		// height less the status bar.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		Rect frame = new Rect(); 
		// The visible frame is read from the Activity found in mContext, so the dialog must be
		// built on a context that leads to an Activity.
		getActivity(mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		// The top of the activity's visible frame gives the status bar height. With a 1920-pixel
		// display and frame.top at 72, the dialog is 1848 pixels high.
		int statusBarHeight = frame.top;
		lp.height = display.getHeight()-statusBarHeight;//弹窗的高度设置
		lp.dimAmount = 0f; //不用灰暗效果
		getWindow().setAttributes(lp);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		if(id==backButton.getId())//返回按钮
		{
			DialogManager.getInstance().dismissNoticeDialog();//隐藏弹框
		}
		else if(id==deleteButton.getId())//删除按钮
		{
			// Captured first, so the delete callback and the removal both act on the photo that
			// was on screen.
			String shownId = PictrueData.getInstance().getPremierid();//the next photo becomes the premier one below
			try
			{
				// Any exception while advancing is swallowed, so the listener call and the removal
				// below still run.
				photoView.setImageBitmap(PictrueData.getInstance().getNextPhotoModel().getOriginalImg());
			} 
			catch (Exception e) 
			{}
			// The listener is told before the photo leaves PictrueData.
			if(noticeListener!=null)
			{
				noticeListener.onDialogDelClick(shownId);//删除当前页面的图片
			}
			PictrueData.getInstance().remove(shownId);//从数据列表中删除
			// Deleting the last photo leaves nothing to show, so the viewer is closed.
			if(PictrueData.getInstance().getLists().size()==0)//最后一张图片
			{
				DialogManager.getInstance().dismissNoticeDialog();//隐藏弹框
			}
		}
	}
}

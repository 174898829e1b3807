/*
 * Notice popup built on BaseDialog. Callers set a title and HTML content, then show it. onCreate
 * inflates the layout by resource name and fills both text views.
 */
package com.beltato.supersdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.beltato.supersdk.utils.resloader.ReflectResource;

public final class LoginNoticeDialog extends BaseDialog
{
	/**
	 * Empty defaults mean the views show blank text, not null, when no text was set.
	 */
	private String title = "";
	private String content = "";
	private TextView notifyTitleView;
	private TextView notifyContentView;
	private View contentView;

	public LoginNoticeDialog(Context context) 
	{
		super(context);
	}
	
	/**
	 * Must be called before the dialog is first shown, because the text is copied into the views
	 * only in onCreate. Returns this for chaining.
	 */
	public LoginNoticeDialog setTitleAndContent(String title, String content)
	{
		this.title = title;
		this.content = content;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_float_login");
		setContentView(contentView);
		notifyTitleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_float_notify_title");
		notifyContentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_float_notify_content");
		
		notifyTitleView.setText(title);
		// The content is parsed as HTML, so tags such as <b> render as formatting; the title stays
		// plain text.
		notifyContentView.setText(Html.fromHtml(content));
	}
}

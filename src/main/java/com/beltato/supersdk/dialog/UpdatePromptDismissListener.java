/*
 * Negative button of the download-manager alert: it closes that alert only and leaves
 * UpdatePromptDialog open.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

final class UpdatePromptDismissListener implements DialogInterface.OnClickListener
{
	UpdatePromptDismissListener(UpdatePromptDialog dialog)
	{
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}

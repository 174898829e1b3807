/*
 * Cancel listener for the download-manager alert; it keeps no reference and does nothing.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

final class UpdatePromptCancelListener implements DialogInterface.OnCancelListener
{
	UpdatePromptCancelListener(UpdatePromptDialog dialog)
	{
	}
	
	@Override
	public void onCancel(DialogInterface arg0) 
	{
	}
}

/*
 * Cancel listener for the non-wifi alert; it keeps no reference and does nothing.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

final class WifiPromptCancelListener implements DialogInterface.OnCancelListener
{
	WifiPromptCancelListener(UpdatePromptDialog dialog)
	{
	}

	@Override
	public void onCancel(DialogInterface arg0) 
	{
	}
}

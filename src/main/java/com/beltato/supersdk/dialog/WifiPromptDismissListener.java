/*
 * Negative button of the non-wifi alert; it closes the alert and leaves UpdatePromptDialog open
 * for another try.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

final class WifiPromptDismissListener implements DialogInterface.OnClickListener
{
	WifiPromptDismissListener(UpdatePromptDialog dialog)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}

/*
 * Negative button of the quit alert in DownloadProgressDialog; it keeps no reference to the dialog
 * and does nothing on click.
 */
package com.beltato.supersdk.dialog;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener
{
	ExitCancelListener(DownloadProgressDialog dialog)
	{
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
	}
}

/*
 * Base for dialogs that listen only for cancel. A subclass supplies the view and releases its
 * listeners in unbindListeners.
 */
package com.beltato.supersdk.request;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the update dialogs. bindListeners builds the dialog from onCreateView on first use and
 * shows it; subclasses then wire their views. Nothing is built in the constructor.
 */
public abstract class BaseDialogFragment implements DialogInterface.OnCancelListener {
	public Context mContext;
	private Dialog dialog;

	public BaseDialogFragment(Context context) {
		this.mContext = context;
	}

	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void bindListeners() {
		if (dialog == null) {
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(onCreateView(LayoutInflater.from(mContext), null, null));
			// Touching outside does not close the dialog; the back key still cancels it, and that
			// runs onCancel.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(this);
		}
		dialog.show();
	}

	public void unbindListeners() {
	}

	public void dismiss() {
		// unbindListeners runs only while the dialog is showing, so a repeated dismiss, or one
		// before any show, does nothing.
		if (dialog != null && dialog.isShowing()) {
			unbindListeners();
			dialog.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// No dismiss listener is set, so this is the only place where a back-key close releases
		// the listeners.
		unbindListeners();
	}
}

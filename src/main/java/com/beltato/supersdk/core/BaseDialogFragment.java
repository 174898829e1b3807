/*
 * Gives a plain Dialog a fragment-like lifecycle, so subclasses supply only the view and optional
 * hooks. Each object keeps one Dialog and reuses it on every show, and the object itself listens
 * for that dialog's cancel and dismiss.
 */
package com.beltato.supersdk.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the pay dialogs. show builds the dialog from onCreateView on first use, then runs
 * setupViews and onStart; when it goes away releaseViews and onDestroy run.
 */
public abstract class BaseDialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	public Context mContext;
	private Dialog dialog;

	public BaseDialogFragment(Context context) {
		this.mContext = context;
	}

	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void setupViews() {
	}

	public void releaseViews() {
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void show() {
		// onCreateView runs once, on the first show, and later shows keep the same view;
		// setupViews and onStart run on every show.
		if (dialog == null) {
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(onCreateView(LayoutInflater.from(mContext), null, null));
			dialog.setOnCancelListener(this);
			dialog.setOnDismissListener(this);
		}
		setupViews();
		dialog.show();
		onStart();
	}

	public void dismiss() {
		// Calling dismiss when the dialog was never shown or is already hidden does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void close() {
		dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Android also dismisses a dialog that is cancelled, so a back-key cancel reaches this
		// cleanup too.
		releaseViews();
		onDestroy();
	}

	public void onStart() {
	}

	public void onDestroy() {
	}
}

/*
 * Keeps at most one instance of each SDK dialog, creating it on first show and reusing it on later
 * shows until the matching dismiss method drops the reference. The progress dialog lives in a
 * static field and is used through static methods, while the other dialogs are instance fields
 * reached through getInstance. Show methods that take an Activity skip show() while that activity
 * is finishing. The install, update-prompt, force-update and download dialogs call bindListeners
 * instead of show().
 */
package com.beltato.supersdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.beltato.supersdk.callback.NoticeListener;
import com.beltato.supersdk.dialog.DownloadProgressDialog;
import com.beltato.supersdk.dialog.ForceUpdateDialog;
import com.beltato.supersdk.dialog.InstallDialog;
import com.beltato.supersdk.dialog.PhotoPreviewDialog;
import com.beltato.supersdk.dialog.UpdatePromptDialog;
import com.beltato.supersdk.pay.LoadingDialog;
import com.beltato.supersdk.utils.LogUtil;

public final class DialogManager {
	private static DialogManager instance;

	/**
	 * Built with the SDK manager's stored context, not with the activity passed to
	 * showProgressDialog; dismissProgressDialog nulls it so the next call builds a new one.
	 */
	private static ProgressDialog progressDialog;

	private ForceUpdateDialog forceUpdateDialog;
	private DownloadProgressDialog downloadProgressDialog;
	private UpdatePromptDialog updatePromptDialog;
	private PhotoPreviewDialog noticeDialog;
	private LoadingDialog loadingDialog;
	private InstallDialog installDialog;

	private DialogManager() {

	}

	// shows a system-alert progress dialog, created once and reused
	public static ProgressDialog showProgressDialog(String text, Activity activity) {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(KPSuperSDKManager.getInstance().getContext());
				// TYPE_SYSTEM_ALERT lets the dialog appear from a non-activity context, and on
				// Android this window type needs the system alert window permission.
				progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				progressDialog.setTitle("提示");
				// The title and message are set only on creation, so a later call with different
				// text keeps showing the first message until the dialog is dismissed.
				progressDialog.setMessage(text);
			}

			if (!activity.isFinishing())
				if (!progressDialog.isShowing())
					progressDialog.show();
		} catch (Exception e) {
			// On failure, such as a null context, the error is logged and the field is returned as
			// is, which can be null if construction failed.
			LogUtil.e(e.getMessage());
			Log.e("showProgressDialog", "Exception:" + e.getMessage());
		}
		return progressDialog;
	}

	public final static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}

		return instance;
	}

	/**
	 * Dismisses the progress dialog
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Clearing the field makes the next showProgressDialog build a fresh dialog.
		progressDialog = null;
	}
	
	public final void dismissForceUpdateDialog(){
		if (forceUpdateDialog != null) {
			forceUpdateDialog.dismiss();
		}
		forceUpdateDialog = null;
	}
	
	public final void dismissDownloadProgressDialog(){
		if (downloadProgressDialog != null) {
			downloadProgressDialog.dismiss();
		}
		downloadProgressDialog = null;
	}
	
	public final void dismissUpdatePromptDialog(){
		if (updatePromptDialog != null) {
			updatePromptDialog.dismiss();
		}
		updatePromptDialog = null;
	}
	
	/***
	 * Remove notice dialog
	 */
	public final void dismissNoticeDialog() {

		if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
		noticeDialog = null;
	}

	/**
	 * Only the first call's listener and path are used, and later calls close and reopen that same
	 * dialog, ignoring the new arguments.
	 */
	public final PhotoPreviewDialog showNoticeDialog(Activity activity, NoticeListener closeListener, String path) {

		if (noticeDialog == null) {
			noticeDialog = new PhotoPreviewDialog(activity, closeListener, path);
		} else {
			// Dismissing first closes a dialog already on screen before show() opens it again.
			noticeDialog.dismiss();
		}

		if (!activity.isFinishing()) {
			noticeDialog.show();

		}
		return noticeDialog;
	}

	/**
	 * This method and showUpdatePromptDialog, showForceUpdateDialog and showDownloadProgressDialog
	 * show the dialog through bindListeners. A reused dialog keeps the context and arguments it was
	 * built with.
	 */
	public final InstallDialog showInstallDialog(Context context, String path){
		if (installDialog == null) {
			installDialog = new InstallDialog(context, path);
		} else {
			installDialog.dismiss();
		}
		
		installDialog.bindListeners();
		return installDialog;
	}
	
	public final UpdatePromptDialog showUpdatePromptDialog(final Context context, String apkSavePath, String apkUpAddress){
		if (updatePromptDialog == null) {
			updatePromptDialog = new UpdatePromptDialog(context, apkSavePath, apkUpAddress);
		} else {
			updatePromptDialog.dismiss();
		}
		
		updatePromptDialog.bindListeners();
		return updatePromptDialog;
	}

	/**
	 * The dialog keeps the first activity it was built with until dismissLoadingDialog clears the
	 * field, while the isFinishing check below uses the activity passed in this call.
	 */
	public final LoadingDialog showLoadingDialog(Activity activity) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		} else {
			loadingDialog.dismiss();
		}

		if (!activity.isFinishing())
			loadingDialog.show();

		return loadingDialog;
	}

	public final void dismissLoadingDialog() {

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Once the field is cleared, the next showLoadingDialog builds a new dialog with its own
		// activity.
		loadingDialog = null;

	}

	public final ForceUpdateDialog showForceUpdateDialog(Context context){
		if (forceUpdateDialog == null) {
			forceUpdateDialog = new ForceUpdateDialog(context);
		} else {
			forceUpdateDialog.dismiss();
		}
		
		forceUpdateDialog.bindListeners();
		return forceUpdateDialog;
	}
	
	public final DownloadProgressDialog showDownloadProgressDialog(Context context){
		if (downloadProgressDialog == null) {
			downloadProgressDialog = new DownloadProgressDialog(context);
		} else {
			downloadProgressDialog.dismiss();
		}
		
		downloadProgressDialog.bindListeners();
		return downloadProgressDialog;
	}
}

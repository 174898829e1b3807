/*
 * Confirmation dialog asking whether to leave payment, with cancel and quit buttons wired in
 * setupViews. The shown flag is set in show and cleared in dismiss, which lets the pay dialogs
 * avoid stacking confirmations. listener is the owner's hook, and only the quit button runs it,
 * after this dialog closes. Back dismisses the dialog just as cancel does.
 */
package com.beltato.supersdk.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltato.supersdk.core.BaseDialogFragment;
import com.beltato.supersdk.utils.resloader.ReflectResource;

/**
 * Quit dialog
 */
public final class QuitDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private View contentView;
    //标识dialog是否显示
    private boolean shown = false;
    /**
     * Set by the owning dialog before show; it may stay null, in which case quit only closes this
     * dialog.
     */
    public OnQuitListener listener;


    public QuitDialog(Context context) {
        super(context);
    }

    public final boolean isShown() {
        return shown;
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        getDialog().setOnKeyListener(this);
        CancelClickListener cancelClick = new CancelClickListener(this);
        // The button views are looked up inside contentView, so onCreateView must already have
        // run.
        ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_btn_cancel").setOnClickListener(cancelClick);
        QuitClickListener quitClick = new QuitClickListener(this);
        ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kp_btn_quit").setOnClickListener(quitClick);
    }

    @Override
    public final void releaseViews() {
        getDialog().setOnKeyListener(null);
        super.releaseViews();
    }

    @Override
    public final void show() {
        shown = true;
        super.show();
    }

    @Override
    public final void dismiss() {
        // Clearing the flag lets the owner's next back press open a fresh confirmation.
        shown = false;
        super.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "supersdk_pay_quick");
        return contentView;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back dismisses only the confirmation; the quit listener is not called, so the pay dialog
        // underneath stays open.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return false;
    }

    public interface OnQuitListener {
        void onQuit();
    }

}

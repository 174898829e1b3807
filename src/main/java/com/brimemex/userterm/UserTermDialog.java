/*
 * Builds a modal dialog from the userterm_dialog layout, with a title, the terms text and agree
 * and disagree buttons, and reports the tap through Callback. UserTermDialog.show and
 * ComplianceDialog.show differ only in the strings and orientation flag they pass to showTerms.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.tmgp.zhuxian.R;

/**
 * The user-agreement dialog: the terms text, agree and disagree. The user must choose one.
 */
public class UserTermDialog {
    private static final UserTermDialog instance = new UserTermDialog();

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    public static UserTermDialog getInstance() {
        return instance;
    }

    public void show(Activity activity, boolean isLandscape, Callback callback) {
        showTerms(activity, isLandscape, R.string.userterm_title, R.string.userterm_text, callback);
    }

    /**
     * Shared with ComplianceDialog. Landscape dialogs take a narrower share of the screen width.
     */
    static void showTerms(Activity activity, boolean isLandscape, int title, int text, final Callback callback) {
        // callback must be non-null, because either button calls into it.
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.userterm_dialog);
        // Not cancelable, so the back key and taps outside do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.userterm_text)).setText(text);
        // One listener serves both buttons, and any view other than userterm_agree counts as
        // disagree. The dialog is dismissed before the callback runs, so the callback may open the
        // next screen or dialog.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.userterm_agree) {
                    callback.onAgree();
                } else {
                    callback.onDisagree();
                }
            }
        };
        dialog.findViewById(R.id.userterm_agree).setOnClickListener(onClick);
        dialog.findViewById(R.id.userterm_disagree).setOnClickListener(onClick);
        dialog.show();
        // The width is set after show. A portrait screen 1080px wide gives 972px, and a landscape
        // screen 2340px wide gives 1404px. The height wraps the content.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (width * (isLandscape ? 0.6f : 0.9f)), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Quit button handler: it closes the confirmation first, then calls its OnQuitListener, if one is
 * set, so the owning pay dialog can close too.
 */
package com.beltato.supersdk.pay;

import android.view.View;

/**
 * Quit click listener
 */
final class QuitClickListener implements View.OnClickListener {
    private QuitDialog dialog;

    QuitClickListener(QuitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.close();
        if (dialog.listener != null) {
            dialog.listener.onQuit();
        }
    }

}

/*
 * Cancel button handler for the quit confirmation: it closes the QuitDialog without calling its
 * quit listener.
 */
package com.beltato.supersdk.pay;

import android.view.View;

/**
 * Cancel click listener
 */
final class CancelClickListener implements View.OnClickListener {
    private QuitDialog dialog;

    CancelClickListener(QuitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.close();
    }
}

/*
 * Closes PayWaysDialog once quit is confirmed and clears its quitDialog reference, so the next
 * back press builds a new one.
 */
package com.beltato.supersdk.pay;

/**
 * Pay ways quit listener
 */
final class PayWaysQuitListener implements QuitDialog.OnQuitListener {
    private PayWaysDialog dialog;

    PayWaysQuitListener(PayWaysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onQuit() {
        dialog.close();
        dialog.quitDialog = null;
    }
}

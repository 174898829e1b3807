/*
 * Confirmed quit from the web payment: dismisses WebPayDialog and clears its quitDialog reference.
 */
package com.beltato.supersdk.pay;

/**
 * Web pay quit listener
 */
final class WebPayQuitListener implements QuitDialog.OnQuitListener {
    private WebPayDialog owner;

    WebPayQuitListener(WebPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onQuit() {
        owner.dismiss();
        owner.quitDialog = null;
    }
}

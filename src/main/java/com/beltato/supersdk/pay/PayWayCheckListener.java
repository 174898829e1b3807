/*
 * Keeps the pay-way radio buttons mutually exclusive and records the chosen pay type on the owning
 * PayWaysDialog whenever one of them becomes checked.
 */
package com.beltato.supersdk.pay;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.beltato.supersdk.utils.CLog;

/**
 * Pay way check listener
 */
final class PayWayCheckListener implements CompoundButton.OnCheckedChangeListener {
    private PayWaysDialog dialog;

    PayWayCheckListener(PayWaysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CLog.d("superPay", "RB点击:" + buttonView.getId() + ";" + isChecked);
        // Unchecks also reach this method, including those made by the loop below, and they are
        // ignored here.
        if (!isChecked) {
            return;
        }

        for (RadioButton radio : dialog.radios) {
            radio.setChecked(radio == buttonView);

            // Alipay maps to "1" and bank to "6"; any other button leaves payType unchanged.
            if (buttonView == dialog.alipayRadio) {
                dialog.payType = "1";
            } else if (buttonView == dialog.bankRadio) {
                dialog.payType = "6";
            }
        }
    }
}

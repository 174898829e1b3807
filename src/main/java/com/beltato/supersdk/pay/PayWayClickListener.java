/*
 * Lets a tap anywhere on a pay-way row select that row's radio button, using the row-to-radio
 * pairs held by PayWaysDialog.
 */
package com.beltato.supersdk.pay;

import android.view.View;
import android.widget.RadioButton;

import com.beltato.supersdk.utils.CLog;

/**
 * Pay way click listener
 */
final class PayWayClickListener implements View.OnClickListener {
    private PayWaysDialog dialog;

    PayWayClickListener(PayWaysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CLog.d("superPay", "LL点击:" + view.getId());
        RadioButton selectedRadio = null;
        if (view == dialog.alipayLayout) {
            selectedRadio = dialog.alipayRadio;
        } else if (view == dialog.bankLayout) {
            selectedRadio = dialog.bankRadio;
        }
        // Checking the radio fires PayWayCheckListener, which updates payType; taps on other views
        // change nothing.
        if (selectedRadio != null) {
            for (RadioButton radio : dialog.radios) {
                radio.setChecked(radio == selectedRadio);
            }
        }
    }
}

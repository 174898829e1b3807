/*
 * Full-screen dialog that shows the amount due and lets the user pick a pay way before paying on
 * the web. onCreateView looks up the widgets, fills the amount texts and reveals only the rows for
 * the offered pay types. setupViews then attaches the button and key listeners, so it relies on
 * those views already being set. PayWayClickListener and PayWayCheckListener share the
 * package-visible radios, layouts and payType fields to keep exactly one way selected. Back opens
 * a QuitDialog, and the pay button hands payType, params and callback to a WebPayDialog.
 */
package com.beltato.supersdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.core.BaseDialogFragment;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.CLog;
import com.beltato.supersdk.utils.Utils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Pay ways dialog
 */

public final class PayWaysDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * Selected pay type code, "1" for Alipay or "6" for bank; it stays empty when none of the
     * offered types is recognized.
     */
    String payType = "";
    View alipayLayout;
    View bankLayout;
    RadioButton alipayRadio;
    RadioButton bankRadio;
    /**
     * The radios are kept in this list so the listeners can uncheck all but one.
     */
    List<RadioButton> radios = new ArrayList<>();
    QuitDialog quitDialog;
    private View rootView;
    private TextView amountText;
    private View backButton;
    private View payButton;
    private TextView realCountView;
    private TextView countView;
    private String[] payTypes;
    private KPPayCallBack callBack = null;
    private PayParams payParams = null;
    private View.OnClickListener wayClickListener = new PayWayClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkListener = new PayWayCheckListener(this);
    private List<View> layouts = new ArrayList<>();

    public PayWaysDialog(Context context, String[] payTypes, PayParams payParams,
                         KPPayCallBack callBack) {
        super(context);
        this.payTypes = payTypes;
        this.payParams = payParams;
        this.callBack = callBack;
    }

    /**
     * Opens at most one quit confirmation at a time: a new QuitDialog is built only when none
     * exists or the previous one is no longer shown.
     */
    private void quit() {
        CLog.d("superexit", "支付界面quit"
                + (quitDialog != null && quitDialog.isShown()));
        if (quitDialog == null || !quitDialog.isShown()) {
            quitDialog = new QuitDialog(mContext);
            quitDialog.listener = new PayWaysQuitListener(this);
            quitDialog.show();
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        getDialog().setOnKeyListener(this);
    }

    @Override
    public final void releaseViews() {
        // The key listener is removed before the base release, so back presses no longer reach
        // onKey.
        getDialog().setOnKeyListener(null);
        super.releaseViews();
    }

    @Override
    public final void onClick(View view) {
        if (view.equals(backButton)) {
            quit();
        } else if (view.equals(payButton)) {
            CLog.d("superpay", "开始支付:" + payType);
            // payType is passed as it is at this moment, so the web step receives whatever the
            // radios last set.
            WebPayDialog pay = new WebPayDialog(mContext, payType, payParams,
                    callBack);
            // This dialog is dismissed before the web dialog is shown, so only the web dialog
            // remains on screen.
            dismiss();
            pay.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(mContext).getLayoutView(
                "supersdk_pay_ways");
        amountText = ((TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(rootView, "kp_pay_name"));
        backButton = ReflectResource.getInstance(mContext).getWidgetView(
                rootView, "kp_btn_back");
        RadioButton checkedButton = null;
        realCountView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(rootView, "kp_tv_real_count");
        countView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(rootView, "kp_tv_count");
        payButton = ReflectResource.getInstance(mContext).getWidgetView(
                rootView, "kp_btn_pay");

        // Cleared first so that a repeated onCreateView does not add the rows twice.
        layouts.clear();
        alipayLayout = ReflectResource.getInstance(mContext).getWidgetView(
                rootView, "kp_ll_alipay");
        layouts.add(alipayLayout);
        bankLayout = ReflectResource.getInstance(mContext).getWidgetView(
                rootView, "kp_ll_bank");
        layouts.add(bankLayout);

        // A custom price shows its text as it is. Otherwise proportion times amount (for example
        // 10 and 6.0 give 60.0) goes through Utils.double2int, and the currency name is appended.
        if (payParams.isCustomPrice()) {
            amountText.setText(payParams.getCustomText() + "");
        } else {
            // Building each BigDecimal from the decimal string keeps values like 0.1 exact during
            // the multiplication.
            BigDecimal big_rmb = new BigDecimal(payParams.getProportion()
                    + "");
            BigDecimal bg_coins = new BigDecimal(payParams.getAmount() + "");
            String amounts = Utils.double2int(big_rmb.multiply(bg_coins).doubleValue());
            amountText.setText(amounts + payParams.getCurrencyname());
        }

        // Both count views show the amount with two decimals, so 6.0 becomes 6.00.
        realCountView.setText(String.format("%.2f", payParams.getAmount()));

        countView.setText(String.format("%.2f", payParams.getAmount()));
        // Every row starts hidden; the payTypes loop below reveals only the offered ones.
        for (View view : layouts) {
            view.setOnClickListener(wayClickListener);
            view.setVisibility(View.GONE);
        }

        alipayRadio = (RadioButton) ReflectResource.getInstance(mContext)
                .getWidgetView(rootView, "kp_rb_alipay");
        radios.add(alipayRadio);
        bankRadio = (RadioButton) ReflectResource.getInstance(mContext)
                .getWidgetView(rootView, "kp_rb_bank");
        radios.add(bankRadio);

        // The first recognized type becomes the default selection. For example, {"6", "1"} checks
        // bank, sets payType to "6" and shows both rows. Unknown codes are skipped.
        for (String type : payTypes) {
            switch (type) {
                case "1":
                    if (checkedButton == null) {
                        checkedButton = alipayRadio;
                        payType = type;
                    }
                    alipayLayout.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    if (checkedButton == null) {
                        checkedButton = bankRadio;
                        payType = type;
                    }
                    bankLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Initial states are set before the listener is attached, so this setup does not trigger
        // PayWayCheckListener.
        for (RadioButton radioButton : radios) {
            if (radioButton == checkedButton) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            radioButton.setOnCheckedChangeListener(checkListener);
        }

        return rootView;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Handling only the key-up of back and returning true stops the dialog's default back
        // cancel from running and asks for confirmation instead.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            quit();
            return true;
        }

        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions makes the dialog window fill the screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }

    }

}

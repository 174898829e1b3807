package com.cyjh.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

// Stand-in for the pay SDK's plain blocking dialog: no title, a spinner as its only content.
public class BaseNothingDialog extends Dialog {

    public BaseNothingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}

/*
 * Receives the pay types that PayParamControl fetched for payWithCheck and picks the next step.
 * With no types it pays through PayComponent.pay; with one or more it shows a PayWaysDialog built
 * from those types, the params and the caller's callback.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.control.PayParamControl;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.pay.PayWaysDialog;
import com.beltato.supersdk.utils.CLog;

final class PayTypeResultCallBack
  implements PayParamControl.ConfigListener
{
  private Activity activity;
  private KPPayCallBack callBack;
  private PayComponent component;
  private String extraData;
  private PayParams payParams;

  PayTypeResultCallBack(PayComponent paramPayComponent, Activity paramActivity, PayParams paramPayParams, String extraData, KPPayCallBack paramKPPayCallBack)
  {
    this.component = paramPayComponent;
    this.activity = paramActivity;
    this.payParams = paramPayParams;
    this.extraData = extraData;
    this.callBack = paramKPPayCallBack;
  }

  public final void onConfigsReceived(String[] configs)
  {
    CLog.d("payParam", "判断支付方式返回状态:" + configs);
    // A null array and an empty array are treated alike, while an array with even one type still
    // opens the dialog.
    if ((configs == null) || (configs.length == 0))
    {
      this.component.pay(this.activity, this.payParams, this.extraData, this.callBack);
      return;
    }
    new PayWaysDialog(this.activity, configs, this.payParams, this.callBack).show();
  }
}

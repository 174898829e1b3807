// Stand-in for the Laohu account platform SDK (sign-in; not served anywhere). Rule: the current
// account has no phone at first; startBindOrChangeBindPhone shows a dialog where a number is
// typed, and its Bind button sets that number as the account's phone (an empty entry changes
// nothing). verifyPhoneState shows the same dialog while no phone is bound and logs the bound
// phone otherwise. openWebViewActivity opens the body in a browser view when it is an http(s)
// URL and logs it otherwise.
package com.laohu.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

public class LaohuPlatform {
    private static final String TAG = "LaohuPlatform";
    private static final LaohuPlatform INSTANCE = new LaohuPlatform();

    private final Account account = new Account();

    public static LaohuPlatform getInstance() {
        return INSTANCE;
    }

    public Account getCurrentAccount(Activity activity) {
        return account;
    }

    public void startBindOrChangeBindPhone(Activity activity) {
        final EditText phone = new EditText(activity);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setText(account.getPhone());
        new AlertDialog.Builder(activity)
                .setTitle("Bind phone")
                .setView(phone)
                .setPositiveButton("Bind", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(phone.getText())) {
                            account.setPhone(phone.getText().toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void verifyPhoneState(Activity activity) {
        if (account.getPhone() == null) {
            startBindOrChangeBindPhone(activity);
        } else {
            Log.i(TAG, "verifyPhoneState: bound to " + account.getPhone());
        }
    }

    public void openWebViewActivity(Activity activity, int type, boolean fullScreen, boolean showTitle, String body) {
        if (body != null && (body.startsWith("http://") || body.startsWith("https://"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(body)));
        } else {
            Log.i(TAG, "openWebViewActivity " + type + ": not a URL: " + body);
        }
    }
}

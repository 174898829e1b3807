// Stand-in for the OneSDK core's toast helper (the maker's sign-in and billing SDK, not served).
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void makeToastOneSDK(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

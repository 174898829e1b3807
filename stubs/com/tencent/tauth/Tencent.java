// Stand-in for the QQ SDK entry point (Tencent's QQ open SDK, not served). Its rule:
// - isQQInstalled answers whether the package com.tencent.mobileqq is installed on the device.
// - A share checks its request as QQ would: QQ must be installed and the permission granted;
//   shareToQQ type 5 needs imageLocalUrl naming a readable file, type 1 a targetUrl; shareToQzone
//   needs type 1 and a targetUrl; publishToQzone needs type 3. A request that fails a check gets
//   onError. One that passes opens QQ's share screen for a result with the request as the
//   intent's extras; QQ's answer comes through handleResultData.
// - handleResultData reads a result intent: a non-zero key_error_code gives onError, a
//   key_response gives onComplete, anything else onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int ERROR_PARAM = -6;

    private static boolean permissionGranted;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type");
        String error = null;
        if (type == 5) {
            String path = params.getString("imageLocalUrl");
            if (path == null || !new File(path).canRead())
                error = "imageLocalUrl is not a readable file";
        } else if (type == 1) {
            if (TextUtils.isEmpty(params.getString("targetUrl")))
                error = "targetUrl is empty";
        } else {
            // Only req_type 1 and 5 pass in this stub, so any other type fails with onError, while
            // the QQ SDK's shareToQQ also takes further share types such as audio and app shares.
            error = "unknown req_type " + type;
        }
        send(activity, "shareToQQ", REQUEST_QQ_SHARE, params, error, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        String error = null;
        if (params.getInt("req_type") != 1 || TextUtils.isEmpty(params.getString("targetUrl")))
            error = "QZone share needs req_type 1 and a targetUrl";
        send(activity, "shareToQzone", REQUEST_QZONE_SHARE, params, error, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        String error = null;
        // Only req_type 3 passes in this stub, while the QQ SDK's publishToQzone also takes a
        // video publish type.
        if (params.getInt("req_type") != 3)
            error = "QZone publish needs req_type 3";
        send(activity, "publishToQzone", REQUEST_QZONE_SHARE, params, error, listener);
    }

    private void send(Activity activity, String action, int requestCode, Bundle params, String error, IUiListener listener) {
        if (error == null && !permissionGranted)
            error = "permission not granted";
        if (error == null && !isQQInstalled(activity))
            error = "QQ is not installed";
        if (error != null) {
            listener.onError(new UiError(ERROR_PARAM, error, action));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("action", action);
        intent.putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null)
            return false;
        int code = data.getIntExtra("key_error_code", 0);
        if (code != 0)
            listener.onError(new UiError(code, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        else if (data.hasExtra("key_response"))
            listener.onComplete(data.getStringExtra("key_response"));
        else
            listener.onCancel();
        return true;
    }
}

// Stand-in for the Weibo SDK's entry (the served SDK needs ARM-only native libraries). Its rule:
// - isWBAppInstalled answers whether the package com.sina.weibo is installed on the device.
// - shareMessage needs registerApp first and Weibo installed (there is no web share here), else it
//   throws IllegalStateException; then it opens Weibo's share screen for a result, with the app
//   key and the message as the intent's extras.
// - doResultIntent reads the result intent Weibo hands back: _weibo_resp_errcode 0 gives
//   onComplete, 1 or no intent onCancel, any other code onError with _weibo_resp_errstr.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final int REQUEST_SHARE = 10001;

    public static IWBAPI createWBAPI(final Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context ctx, AuthInfo info) {
                authInfo = info;
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // clientOnly is ignored here, so sharing always needs the Weibo app. The Weibo SDK
            // instead falls back to a web share when clientOnly is false and Weibo is not
            // installed.
            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                if (authInfo == null)
                    throw new IllegalStateException("please init sdk before use it");
                if (!isWBAppInstalled())
                    throw new IllegalStateException("Weibo is not installed");
                Intent intent = new Intent(ACTION_SHARE);
                intent.setPackage(WEIBO_PACKAGE);
                intent.putExtra("appKey", authInfo.getAppKey());
                if (message.textObject != null)
                    intent.putExtra("text", message.textObject.text);
                if (message.imageObject != null)
                    intent.putExtra("imagePath", message.imageObject.imagePath);
                if (message.mediaObject != null) {
                    intent.putExtra("actionUrl", message.mediaObject.actionUrl);
                    intent.putExtra("title", message.mediaObject.title);
                    intent.putExtra("description", message.mediaObject.description);
                    intent.putExtra("thumbData", message.mediaObject.thumbData);
                }
                activity.startActivityForResult(intent, REQUEST_SHARE);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                int code = data == null ? 1 : data.getIntExtra("_weibo_resp_errcode", 1);
                if (code == 0)
                    callback.onComplete();
                else if (code == 1)
                    callback.onCancel();
                else
                    callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr")));
            }
        };
    }
}

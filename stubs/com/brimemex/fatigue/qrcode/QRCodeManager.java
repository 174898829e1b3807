// Stand-in for the maker's QR-code scanner and PC scan-login service; no camera, no server.
// Rule: scan(content) plays the camera (a test or run calls it); each launch takes the last
// scanned content and uses it up. Scan login succeeds when a user is signed in (OneUtil) and the
// content is a PC login code "pclogin:<this appId>:<ticket>". The scan result's type is "pclogin"
// for such a code, "url" for an http(s) link, "text" otherwise; nothing scanned gives (null, null),
// as a cancelled scan does.
package com.brimemex.fatigue.qrcode;

import android.app.Activity;
import android.text.TextUtils;

import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.qrcode.open.IScanResultCallback;
import com.brimemex.fatigue.util.OneUtil;

public class QRCodeManager {
    private static final QRCodeManager instance = new QRCodeManager();
    private int appId;
    private String scanned;

    public static QRCodeManager getInstance() {
        return instance;
    }

    public void init(int appId, String appKey) {
        this.appId = appId;
    }

    public void scan(String content) {
        scanned = content;
    }

    public void launchScanLogin(Activity activity, IScanLoginCallback callback) {
        String content = take();
        String prefix = "pclogin:" + appId + ":";
        callback.iScanLoginCallback(!TextUtils.isEmpty(OneUtil.getUserId())
                && content != null && content.startsWith(prefix) && content.length() > prefix.length());
    }

    public void getScanResult(Activity activity, IScanResultCallback callback) {
        String content = take();
        String type = content == null ? null : content.startsWith("pclogin:") ? "pclogin"
                : content.matches("(?i)https?://.*") ? "url" : "text";
        callback.onScanResult(type, content);
    }

    private String take() {
        String content = scanned;
        scanned = null;
        return content;
    }
}

// Stand-in for the maker's activation-code (cdkey) service; no server, state in memory.
// Rule: the user is the signed-in one (OneUtil). A code is valid when isWellFormed says so
// (8 characters A-Z/0-9 whose digits add up to a non-zero multiple of 10, e.g. ZHUX1900) and
// it was not used before. Exchanging a valid code activates the user on that server and uses the
// code up. The query says a code is needed until the user is activated there; certification
// passes only for an activated user. No signed-in user: every call fails.
package com.brimemex.fatigue.cdkey;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brimemex.fatigue.cdkey.open.IExchangeActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.cdkey.open.IQueryActCodeCallback;
import com.brimemex.fatigue.util.OneUtil;

import java.util.HashSet;
import java.util.Set;

public enum CdkeyManager {
    INSTANCE;
    private static final String NOT_SIGNED_IN = "Not signed in";
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> activated = new HashSet<>();
    private boolean showResultToast = true;

    public static boolean isWellFormed(String code) {
        if (code == null || !code.matches("[A-Z0-9]{8}")) {
            return false;
        }
        int sum = 0;
        for (char c : code.toCharArray()) {
            if (Character.isDigit(c)) {
                sum += c - '0';
            }
        }
        return sum > 0 && sum % 10 == 0;
    }

    public void setShowActivationResultToast(boolean show) {
        showResultToast = show;
    }

    public void openCdkeyCertify(Activity activity, int appId, int serverId, String appKey, IOpenCdkeyCetifyCallback callback) {
        String user = OneUtil.getUserId();
        if (TextUtils.isEmpty(user)) {
            callback.cdkeyFail(2, NOT_SIGNED_IN);
        } else if (activated.contains(user + "@" + serverId)) {
            callback.cdkeyPass(0, "");
        } else {
            callback.cdkeyFail(1, "Not activated on server " + serverId);
        }
    }

    public void queryActCode(Context context, int appId, String appKey, int serverId, IQueryActCodeCallback callback) {
        String user = OneUtil.getUserId();
        if (TextUtils.isEmpty(user)) {
            callback.onQueryFail(NOT_SIGNED_IN);
            return;
        }
        boolean need = !activated.contains(user + "@" + serverId);
        callback.onQuerySuccess(need, need ? "Enter an activation code to play on server " + serverId : "");
    }

    public void exchangeActCode(Context context, int appId, String appKey, int serverId, String actCode, IExchangeActCodeCallback callback) {
        String user = OneUtil.getUserId();
        String fail = TextUtils.isEmpty(user) ? NOT_SIGNED_IN
                : !isWellFormed(actCode) ? "Invalid activation code"
                : usedCodes.contains(actCode) ? "Activation code already used" : null;
        if (showResultToast) {
            Toast.makeText(context, fail == null ? "Activated" : fail, Toast.LENGTH_SHORT).show();
        }
        if (fail != null) {
            callback.onExchangeFail(fail);
            return;
        }
        usedCodes.add(actCode);
        activated.add(user + "@" + serverId);
        callback.onExchangeSuccess();
    }
}

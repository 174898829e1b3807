// Stand-in for the maker's redeem-code service; no server, state in memory.
// Rule: a code is legal when the user id and token are given, the code has the activation-code
// form (CdkeyManager.isWellFormed) and this role on this server has not redeemed it before.
package com.brimemex.fatigue.redeem;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.cdkey.CdkeyManager;
import com.brimemex.fatigue.redeem.open.IVerifyRedeemCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class RedeemApi {
    private static final RedeemApi instance = new RedeemApi();
    private final Set<String> redeemed = new HashSet<>();

    public static RedeemApi getInstance() {
        return instance;
    }

    public void init(int appId, String appKey, int channelId) {
    }

    public void verifyRedeemCode(Context context, String uid, String token, String roleId, int lv, int vip, int serverId,
                                 String redeemCode, HashMap<String, String> extra, IVerifyRedeemCallback callback) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            callback.verifyRedeem(false, "Not signed in");
        } else if (!CdkeyManager.isWellFormed(redeemCode)) {
            callback.verifyRedeem(false, "Invalid redeem code");
        } else if (!redeemed.add(roleId + "@" + serverId + ":" + redeemCode)) {
            callback.verifyRedeem(false, "Redeem code already used by this role");
        } else {
            callback.verifyRedeem(true, "Redeemed");
        }
    }
}

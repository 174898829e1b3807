/*
 * Groups several independent listener interfaces under one outer type that declares no methods of
 * its own. A caller implements only the nested interface that matches the call it makes. Each
 * interface reports its outcome through its own methods, most of them with a success branch and a
 * failure branch. They carry plain values such as codes, messages and strings, never exceptions.
 */
package com.brimemex.onefunction.open.callback;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;

import java.util.List;

/**
 * The callbacks of ExtensionAPI and UserTermConfig.
 */
public interface IExtensionCallback {
    interface IAgreeUserTermCallback {
        void agree();
    }

    interface IDisAgreeUserTermCallback {
        void disagree();
    }

    interface IOpenCdkeyCetifyCallback {
        void cdkeyPass(int code, String phone);

        void cdkeyFail(int code, String message);
    }

    interface IQueryActCodeCallback {
        void onQuerySuccess(boolean needActCode, String actCodePrompt);

        void onQueryFail(String message);
    }

    interface IExchangeActCodeCallback {
        void onExchangeSuccess();

        void onExchangeFail(String message);
    }

    interface IVerifyRedeemCallback {
        void verifyRedeem(boolean redeemCodeIsLegal, String message);
    }

    interface IGetUserRoleInfoCallback {
        void onGetUserRoleInfo(int code, String msg, List<UserRoleInfoResult.UserRoleInfoBean> list);
    }

    interface IScanLoginCallback {
        void iScanLoginCallback(boolean isLogin);
    }

    interface IScanResultCallback {
        void onScanResult(String codeType, String codeLink);
    }
}

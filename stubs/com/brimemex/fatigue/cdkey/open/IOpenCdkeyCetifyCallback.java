// Stand-in for the maker's cdkey SDK: result of the activation-code certification.
package com.brimemex.fatigue.cdkey.open;

public interface IOpenCdkeyCetifyCallback {
    void cdkeyPass(int code, String phone);

    void cdkeyFail(int code, String message);
}

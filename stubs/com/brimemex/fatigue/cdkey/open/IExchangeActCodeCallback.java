// Stand-in for the maker's cdkey SDK: result of exchanging an activation code.
package com.brimemex.fatigue.cdkey.open;

public interface IExchangeActCodeCallback {
    void onExchangeSuccess();

    void onExchangeFail(String message);
}

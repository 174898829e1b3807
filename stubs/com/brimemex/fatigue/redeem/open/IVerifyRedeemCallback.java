// Stand-in for the maker's redeem SDK: result of a redeem-code check.
package com.brimemex.fatigue.redeem.open;

public interface IVerifyRedeemCallback {
    void verifyRedeem(boolean redeemCodeIsLegal, String message);
}

// Stand-in for the maker's QR-code SDK: result of a PC scan login.
package com.brimemex.fatigue.qrcode.open;

public interface IScanLoginCallback {
    void iScanLoginCallback(boolean isLogin);
}

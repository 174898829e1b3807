// Stand-in for the maker's QR-code SDK: what a scan read.
package com.brimemex.fatigue.qrcode.open;

public interface IScanResultCallback {
    void onScanResult(String codeType, String codeLink);
}
